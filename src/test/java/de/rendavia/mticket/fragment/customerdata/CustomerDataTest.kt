package de.rendavia.mticket.fragment.customerdata

import android.app.Activity
import android.view.View
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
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

/** S9: a logged in customer sees the shop's data of the account and saves a change. */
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

    @Test
    fun customerSeesAndChangesTheAccountData() {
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

        // the account's data from the shop fills the form
        LocalShop.click(root, "Your personal data")
        LocalShop.waitFor { LocalShop.inputs(root).any { it.text.toString() == "Berlin" } }
        assertTrue(LocalShop.texts(root).toString(),
            LocalShop.inputs(root).map { it.text.toString() }.containsAll(listOf("Anna", "Berg", "anna@example.org", "Berlin")))

        // a change is saved by the shop, which confirms it
        type(LocalShop.inputs(root).first { it.text.toString() == "Berlin" }, "Potsdam")
        LocalShop.click(root, "Save changes")
        LocalShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(LocalShop.texts(dialog).toString(), LocalShop.texts(dialog).contains("Your data was saved."))
    }
}
