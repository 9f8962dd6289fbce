package de.rendavia.mticket.buyticket.payment

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosIntentBuilder
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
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

/** S6: the customer's payment methods from the shop, one removed and one added through the shop. */
@RunWith(RobolectricTestRunner::class)
class PaymentListTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.PaymentManager"))
    }

    @After
    fun stop() = server.stop()

    private fun find(manager: FragmentManager): PaymentParameterFragment? =
        manager.fragments.firstNotNullOfOrNull { it as? PaymentParameterFragment ?: find(it.childFragmentManager) }

    @Test
    fun customerSeesAndRemovesAStoredPaymentMethod() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showPaymentMethods().create(host)).setup().get()
        val root = shop.window.decorView
        val stored = "Direct debit DE89 **** 3000"
        ShopCustomer.waitFor { LocalShop.texts(root).contains(stored) }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf(stored, "Direct debit")))

        // the stored method's screen removes it at the shop, which names the removed method
        LocalShop.click(root, stored)
        ShopCustomer.waitFor { find(shop.supportFragmentManager)?.isResumed == true }
        assertTrue(LocalShop.texts(root).toString(), find(shop.supportFragmentManager)?.isResumed == true)
        shadowOf(shop).clickMenuItem(R.id.action_delete)
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(LocalShop.texts(root).toString(), dialog != null)
        val texts = LocalShop.texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.any { it.contains(stored) })

        // back on the list, which the shop now sends without the method
        dialog.dismiss()
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit") && !LocalShop.texts(root).contains(stored) }
        assertFalse(LocalShop.texts(root).toString(), LocalShop.texts(root).contains(stored))
    }

    private fun inputs(view: View): List<EosUiTextInput> = when (view) {
        is EosUiTextInput -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun customerAddsADirectDebit() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showPaymentMethods().create(host)).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit") }
        LocalShop.click(root, "Direct debit")
        ShopCustomer.waitFor { inputs(root).any { it.hint == "IBAN" } }
        val iban = inputs(root).first { it.hint == "IBAN" }.editText!!
        // typed as a user types: a tap focuses the field (told to Robolectric's activity), the save button takes the focus away
        fun type(text: String) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) iban.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
            shadowOf(shop).setCurrentFocus(iban)
            iban.setText(text)
            LocalShop.click(root, "Save")
        }
        type("DE02 1203 0000 0000 2020 50")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Please enter a valid IBAN") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Please enter a valid IBAN"))
        type("DE02 1203 0000 0000 2020 51")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Direct debit DE02 **** 2051") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Direct debit DE02 **** 2051", "Direct debit DE89 **** 3000")))
    }
}
