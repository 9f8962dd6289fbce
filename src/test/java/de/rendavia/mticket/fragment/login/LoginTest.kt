/*
 * Tests native login from the info screen against a local ShopServer with native login enabled.
 * The case opens the login form and first submits a wrong password, then the right one. After each
 * attempt it reads the same session object, taken from the shop activity's main component.
 */
package de.rendavia.mticket.fragment.login

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.tickeos.mobile.android.R
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import eos.uptrade.ui_components.EosUiTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** The customer logs in from the shop's info screen against the local shop's account. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun customerLogsInFromTheInfoScreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        // The session is fetched once, and every later check reads this object.
        val session = MainComponentLocator.getMainComponent(shop).session
        LocalShop.waitFor { LocalShop.texts(root).contains("Log in") }
        LocalShop.click(root, "Log in")
        LocalShop.waitFor { root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input) != null }

        // a wrong password is refused by the shop and leaves the session unauthenticated
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_email_input).text = "anna@example.org"
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_password_input).text = "wrong"
        root.findViewById<android.view.View>(R.id.tickeos_login_login_button).performClick()
        // The button being enabled again marks the end of the refused attempt. If the assert ran
        // right after the click, it could pass before any answer came back.
        LocalShop.waitFor { root.findViewById<android.view.View>(R.id.tickeos_login_login_button).isEnabled }
        assertFalse(session.isAuthenticated())

        // The email stays filled in from the first attempt, so only the password is replaced.
        root.findViewById<EosUiTextInput>(R.id.tickeos_login_password_input).text = "anna-secret"
        root.findViewById<android.view.View>(R.id.tickeos_login_login_button).performClick()
        LocalShop.waitFor { session.isAuthenticated() }
        assertTrue(session.isAuthenticated())
        // The session's username is the email that was typed in, which shows the session belongs
        // to this login.
        assertEquals("anna@example.org", session.username)
    }
}
