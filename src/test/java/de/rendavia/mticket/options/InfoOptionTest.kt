package de.rendavia.mticket.options

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** The info screen lists the options of raw/eos_ms_info_options that the backend's licences and the session allow. */
@RunWith(RobolectricTestRunner::class)
class InfoOptionTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.CustomerData"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun infoScreenListsTheLicensedOptions() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).contains("Log in") }
        val texts = LocalShop.texts(root)
        // the login of the account group; customer data only for a logged in customer, no backend item without its licence
        assertTrue(texts.toString(), texts.containsAll(listOf("Log in", "Log in to see your tickets on all your devices")))
        assertFalse(texts.toString(), texts.contains("Your personal data"))
        assertFalse(texts.toString(), texts.contains("Backend"))
        assertFalse(texts.toString(), texts.contains("Link entitlement"))
    }
}
