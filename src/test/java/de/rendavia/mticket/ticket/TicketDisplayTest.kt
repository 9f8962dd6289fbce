/*
 * Checks that a synced ticket opens in the web ticket screen with data that matches its stored
 * meta record. The test logs in, syncs, reads the single meta record, asks the library to show the
 * ticket by its purchase id, and waits for a started activity. It builds WebTicketActivityCompose
 * from that intent and polls the screen's WebTicketViewModel until the model holds a ticket. It
 * then compares the ticket's id, its validity start in epoch milliseconds and its footer with the
 * meta record.
 */
package de.rendavia.mticket.ticket

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import de.rendavia.mobility.ticket.ui.webticket.WebTicketActivityCompose
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import haf.WebTicketViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** A synced ticket opens in the library's ticket screen with the data of its template: its id, validity and footer. */
@RunWith(RobolectricTestRunner::class)
class TicketDisplayTest {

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
    fun syncedTicketOpensWithItsData() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)
        val meta = runBlocking { MainComponentLocator.getMainComponent(host).ticketMetaRepository.getAll() }.single()

        TickeosLibrary.showTicket(host, meta.purchaseId)
        // The screen is not started synchronously by showTicket. peekNextStartedActivity leaves
        // the intent in the queue, so the next line still receives it.
        ShopCustomer.waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebTicketActivityCompose::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(WebTicketActivityCompose::class.java, intent).setup().get()
        // Given the built activity as owner, ViewModelProvider returns the same instance the
        // screen uses, so the test sees the screen's own state.
        val model = ViewModelProvider(screen)[WebTicketViewModel::class.java]
        ShopCustomer.waitFor { model.ticket.value != null }
        val ticket = model.ticket.value
        assertNotNull(ticket)
        assertEquals(meta.purchaseId, ticket!!.ticketId)
        // The meta record keeps validity begin in epoch milliseconds, and the ticket keeps an
        // Instant, so the Instant is converted before comparing.
        assertEquals(meta.validityBegin, ticket.validityStart.toEpochMilli())
        assertTrue(ticket.footer.orEmpty(), ticket.footer.orEmpty().contains(meta.purchaseId))
        // The screen must stay open after loading; a screen that finished itself on bad data would
        // fail here.
        assertTrue(!screen.isFinishing)
    }
}
