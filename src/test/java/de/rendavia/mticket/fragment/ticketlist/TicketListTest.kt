package de.rendavia.mticket.fragment.ticketlist

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import kotlinx.coroutines.runBlocking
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

/** S11: after a ticket sync, the ticket list that the library opens shows the customer's ticket from the shop. */
@RunWith(RobolectricTestRunner::class)
class TicketListTest {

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
    fun ticketListShowsTheSyncedTicket() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)

        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        assertEquals(listOf("Monthly pass"), runBlocking { MainComponentLocator.getMainComponent(host).ticketMetaRepository.getAll() }.map { it.title })
        // the list's summary counts the synced ticket
        ShopCustomer.waitFor { LocalShop.texts(root).any { it.startsWith("1 valid ticket") } }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).any { it.startsWith("1 valid ticket") })
    }
}
