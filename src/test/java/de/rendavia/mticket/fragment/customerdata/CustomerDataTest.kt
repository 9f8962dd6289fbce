package de.rendavia.mticket.fragment.customerdata

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.price.ValidationError
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiTextInput
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** A logged in customer sees the shop's data of the account and saves a change. */
@RunWith(RobolectricTestRunner::class)
class CustomerDataTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.CustomerData"))
    }

    @After
    fun stop() = server.stop()

    /** Types into a form field as a user does: the field takes its value when it loses the focus. */
    private fun type(input: EosUiTextInput, text: String) {
        input.editText!!.requestFocus()
        input.text = text
        input.editText!!.clearFocus()
    }

    /** Logs Anna in from the shop's info screen and opens her account's data; the shop's screen. */
    private fun openAccountData(): View {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("Log in") }
        LocalShop.click(root, "Log in")
        LocalShop.waitFor { root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input) != null }
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input).text = "anna@example.org"
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_password_input).text = "anna-secret"
        root.findViewById<View>(R.id.tickeos_login_login_button).performClick()
        LocalShop.waitFor { MainComponentLocator.getMainComponent(shop).session.isAuthenticated() && LocalShop.texts(root).contains("Your personal data") }
        LocalShop.click(root, "Your personal data")
        LocalShop.waitFor { LocalShop.inputs(root).any { it.text.toString() == "Berlin" } }
        return root
    }

    @Test
    fun customerSeesAndChangesTheAccountData() {
        val root = openAccountData()
        // the account's data from the shop fills the form
        assertTrue(LocalShop.texts(root).toString(),
            LocalShop.inputs(root).map { it.text.toString() }.containsAll(listOf("Anna", "Berg", "anna@example.org", "Berlin")))

        // a change is saved by the shop, which confirms it
        type(LocalShop.inputs(root).first { it.text.toString() == "Berlin" }, "Potsdam")
        LocalShop.click(root, "Save changes")
        LocalShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(LocalShop.texts(dialog).toString(), LocalShop.texts(dialog).contains("Your data was saved."))
    }

    @Test
    fun failedSaveKeepsTheForm() {
        val root = openAccountData()
        type(LocalShop.inputs(root).first { it.text.toString() == "Berlin" }, "Potsdam")

        // the shop can't be reached: the save fails, and confirming the error leaves the edits in the form
        LocalShop.waitFor { root.findViewById<View>(R.id.tickeos_navigation_button).isEnabled }
        server.stop()
        LocalShop.click(root, "Save changes")
        LocalShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LocalShop.texts(root).toString(), LocalShop.inputs(root).any { it.isShown && it.text.toString() == "Potsdam" })
    }

    @Test
    fun formOpenedWithErrorsIsShownAgainAfterAScreenOnTopBeforeItsData() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        LocalShop.waitFor { LocalShop.texts(shop.window.decorView).contains("Your personal data") }

        // the form, opened with the shop's errors while the shop can't be reached, is covered by another screen and shown again
        server.stop()
        val form = CustomerDataFragment(listOf(ValidationError("Please check your data")))
        shop.eosFragmentManager.performFragmentTransaction(form, "CustomerDataFragment")
        shop.supportFragmentManager.executePendingTransactions()
        shop.eosFragmentManager.performFragmentTransaction(Fragment(), "Other")
        ShopCustomer.waitFor { form.view == null }
        shop.supportFragmentManager.popBackStackImmediate()
        ShopCustomer.waitFor { form.isResumed }
        assertTrue(form.isResumed && form.mCustomerData == null)
    }
}
