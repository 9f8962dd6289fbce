/*
 * Tests linking an external entitlement through the shop's UI against a local ShopServer that has
 * native login and entitlement linking enabled. The case starts the shop activity from the intent
 * the info screen call left on the host and logs in through the native login form. It then fills
 * the entitlement form and checks the dialog the shop answers with. Each step waits by polling the
 * view tree, because the server's answers arrive asynchronously.
 */
package de.rendavia.mticket.fragment.linkexternal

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

/** A logged in customer links an external entitlement, which the shop knows, to the account. */
@RunWith(RobolectricTestRunner::class)
class LinkExternalEntitlementTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.LinkExternalEntitlement"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun customerLinksAnEntitlement() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("Log in") }
        LocalShop.click(root, "Log in")
        // The login form is shown only after the click is handled, so its inputs are looked up
        // once they exist.
        LocalShop.waitFor { root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input) != null }
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input).text = "anna@example.org"
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_password_input).text = "anna-secret"
        root.findViewById<View>(R.id.tickeos_login_login_button).performClick()
        // The label alone does not prove the login finished, so the wait also requires the session
        // to be authenticated.
        LocalShop.waitFor { MainComponentLocator.getMainComponent(shop).session.isAuthenticated() && LocalShop.texts(root).contains("Link entitlement") }

        // the shop's entitlement form, filled with a number the shop knows
        LocalShop.click(root, "Link entitlement")
        LocalShop.waitFor { LocalShop.inputs(root).isNotEmpty() }
        // The form's number field is taken as the first input in view order.
        val number = LocalShop.inputs(root).first()
        // The value is set while the field holds focus, and the focus is cleared before Send, as a
        // user enters and leaves the field.
        number.editText!!.requestFocus()
        number.text = "JOB-4711"
        number.editText!!.clearFocus()
        LocalShop.click(root, "Send")
        // The safe call covers the time before any dialog exists, when getLatestDialog returns
        // null.
        LocalShop.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(LocalShop.texts(dialog).toString(), LocalShop.texts(dialog).contains("Entitlement linked"))
    }
}
