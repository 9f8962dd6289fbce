/*
 * Drives the payment-method screens of TickeosActivity against a local ShopServer under
 * Robolectric. Each test resets LocalShop, starts a server and hands it over as the backend along
 * with two feature names. It then logs a customer in from a plain host activity before opening the
 * payment list. Every step polls with ShopCustomer.waitFor until the screen's texts change, then
 * asserts, and prints all visible texts on failure. The first test removes the stored direct debit
 * through its detail fragment's delete menu item; the second adds one through the IBAN form.
 */
package de.rendavia.mticket.buyticket.payment

import android.app.Activity
import androidx.fragment.app.FragmentManager
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosIntentBuilder
import de.tickeos.mobile.android.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** The customer's payment methods from the shop, one removed and one added through the shop. */
@RunWith(RobolectricTestRunner::class)
class PaymentListTest {

    /**
     * A new server is created for each test in start, and stop shuts it down after each test.
     */
    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        // The native-login and payment-manager feature names are handed over with the server,
        // matching the login and payment steps the tests take.
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.PaymentManager"))
    }

    @After
    fun stop() = server.stop()

    /**
     * Searches depth-first through each fragment and its child fragments and returns the first
     * PaymentParameterFragment, or null when none is attached yet, as before the detail screen
     * opens.
     */
    private fun find(manager: FragmentManager): PaymentParameterFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? PaymentParameterFragment ?: find(it.childFragmentManager) }

    @Test
    fun customerSeesAndRemovesAStoredPaymentMethod() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        // The intent built against the host opens the shop activity straight on the payment
        // methods list.
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showPaymentMethods().create(host)).setup().get()
        val root = shop.window.decorView
        val stored = "Direct debit DE89 **** 3000"
        // The list holds the method only after the shop has answered, so the test polls before
        // asserting.
        ShopCustomer.waitFor { LocalShop.texts(root).contains(stored) }
        // Two entries are expected: the stored method with its masked IBAN, and the plain Direct
        // debit entry that the second test uses to add one.
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf(stored, "Direct debit")))

        // the stored method's screen removes it at the shop, which names the removed method
        LocalShop.click(root, stored)
        // The detail fragment may be nested, hence the recursive find; the test waits until it is
        // resumed before using its menu.
        ShopCustomer.waitFor { find(shop.supportFragmentManager)?.isResumed == true }
        assertTrue(LocalShop.texts(root).toString(), find(shop.supportFragmentManager)?.isResumed == true)
        // Robolectric's shadow clicks the delete item by id, as the options menu would.
        shadowOf(shop).clickMenuItem(R.id.action_delete)
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(LocalShop.texts(root).toString(), dialog != null)
        val texts = LocalShop.texts(dialog.window!!.decorView)
        // The text is matched by substring because the dialog wraps the method's name in a longer
        // text.
        assertTrue(texts.toString(), texts.any { it.contains(stored) })

        // back on the list, which the shop now sends without the method
        dialog.dismiss()
        // Both conditions must hold: the list is shown again with its Direct debit entry, and the
        // removed method is gone.
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit") && !LocalShop.texts(root).contains(stored) }
        assertFalse(LocalShop.texts(root).toString(), LocalShop.texts(root).contains(stored))
    }

    @Test
    fun customerAddsADirectDebit() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showPaymentMethods().create(host)).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit") }
        LocalShop.click(root, "Direct debit")
        ShopCustomer.waitFor { LocalShop.inputs(root).any { it.hint == "IBAN" } }
        val iban = LocalShop.inputs(root).first { it.hint == "IBAN" }.editText!!
        // typed as a user types; the save button takes the focus away
        fun type(text: String) {
            LocalShop.type(shop, iban, text)
            LocalShop.click(root, "Save")
        }
        // This IBAN differs from the accepted one below only in its last digit, and the form
        // answers with the validation error instead of saving.
        type("DE02 1203 0000 0000 2020 50")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Please enter a valid IBAN") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Please enter a valid IBAN"))
        type("DE02 1203 0000 0000 2020 51")
        // The new method is listed masked, with its first four characters DE02 and its last four
        // digits 2051.
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit DE02 **** 2051") }
        // The method stored earlier is still listed, so adding a method does not replace it.
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Direct debit DE02 **** 2051", "Direct debit DE89 **** 3000")))
    }
}
