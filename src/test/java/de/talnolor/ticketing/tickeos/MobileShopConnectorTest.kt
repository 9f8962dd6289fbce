package de.talnolor.ticketing.tickeos

import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** The planner's tickets link opens the shop through its connector (behind the licence check, against stubs/shop). */
@RunWith(RobolectricTestRunner::class)
class MobileShopConnectorTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun ticketsLinkOpensTheShop() {
        val planner = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://tickets"))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TicketShop, planner.getNavigation().currentStack)

        val started = shadowOf(planner).nextStartedActivityForResult
        assertEquals(TickeosActivity::class.java.name, started.intent.component!!.className)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, started.intent).setup().get()
        val root = shop.window.decorView
        // without the dashboard licence the shop starts on its ticket list
        LocalShop.waitFor { LocalShop.texts(root).contains("My tickets") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("My tickets", "Buy a ticket")))

        // leaving the shop by back leaves the planner's tickets stack with it
        shadowOf(planner).receiveResult(started.intent, 3, null)
        assertTrue(planner.isFinishing)
    }
}
