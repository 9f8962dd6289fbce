package de.rendavia.mticket.fragment.password

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosIntentBuilder
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.network.NetworkModule
import haf.Credentials
import haf.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** The logged in customer changes the password on the shop's screen; the next login takes the new one. */
@RunWith(RobolectricTestRunner::class)
class ChangeLoginCredentialsTest {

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
    fun newPasswordIsSavedAndLogsIn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        // The screen asks the shop for its fields when it starts, and drops an answer that comes while it is not shown.
        // A device shows the window in the step that resumes the screen, before an answer can come; under Robolectric a
        // quick answer of the local shop could run before the window's first layout, so the window is shown before the screen starts.
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showChangeLoginCredentials().create(host))
            .create().visible().start().postCreate(null).resume().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.inputs(root).any { it.hint == "New password" } }

        // typed as a user types; the save button takes the focus away
        LocalShop.type(shop, LocalShop.inputs(root).first { it.hint == "New password" }.editText!!, "new-secret-1")
        LocalShop.click(root, "Save")
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(LocalShop.texts(root).toString(), dialog != null && LocalShop.texts(dialog.window!!.decorView).contains("Your login was changed."))

        val login = NetworkModule.loginHandler(MainComponentLocator.getMainComponent(shop).networkComponent)
        fun logsIn(secret: String) = runBlocking { login.login(LoginRequest(Credentials(secret, ShopCustomer.USERNAME))) }.data.authorizations.isNotEmpty()
        assertTrue(logsIn("new-secret-1") && !logsIn("anna-secret"))
    }
}
