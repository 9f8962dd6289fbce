/*
 * Drives the ticket list screen in Robolectric against a local ShopServer. Each test builds a
 * plain host Activity, logs in and syncs tickets through the library, then asks the library to
 * open the ticket list and builds the started TickeosActivity itself from the intent the host
 * recorded. Assertions read the shown texts from the activity's decor view through
 * LocalShop.texts, and the synced ticket metas from the main component's ticketMetaRepository.
 * Every test gets a fresh server and a reset LocalShop in start, and the server is stopped in
 * stop.
 */
package de.rendavia.mticket.fragment.ticketlist

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.di.product.MainComponentLocator
import de.tickeos.mobile.android.R
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer

/** After a ticket sync, the ticket list that the library opens shows the customer's tickets, trips and credits from the shop. */
@RunWith(RobolectricTestRunner::class)
class TicketListTest {

    /**
     * A fresh server per test, created in start and stopped in stop; lateinit because JUnit builds
     * the class before start runs.
     */
    private lateinit var server: ShopServer

    @Before
    fun start() {
        // Runs before the new server is handed in, so handBackend acts on a freshly reset
        // LocalShop rather than on one left by an earlier test.
        LocalShop.reset()
        server = ShopServer()
        // This list is what the first test runs with; the second test hands the same server again
        // with a longer list.
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin"))
    }

    /**
     * Stops the server after each test, whether it passed or failed.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun ticketListShowsTheSyncedTicket() {
        // A bare Activity taken through its lifecycle by setup(), serving only as the caller the
        // library starts its screens from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)

        // Robolectric records the started activity instead of launching it, so the next line
        // builds TickeosActivity from that recorded intent.
        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        // Reads the repository directly, blocking the test thread with runBlocking, to check that
        // the sync stored exactly one ticket before the screen is examined.
        assertEquals(listOf("Monthly pass"), runBlocking { MainComponentLocator.getMainComponent(host).ticketMetaRepository.getAll() }.map { it.title })
        // the list's summary counts the synced ticket
        ShopCustomer.waitFor { LocalShop.texts(root).any { it.startsWith("1 valid ticket") } }
        // The assertion repeats the awaited condition and passes the shown texts as its message,
        // so a failure prints what the screen showed.
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).any { it.startsWith("1 valid ticket") })
    }

    @Test
    fun tripCreditsAndTheMoveOfATicketFromAnotherDevice() {
        // Hands the same server again with two more entries, replacing the list from start for
        // this test only.
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.Credit", "mobileShop.SecureTicketing.Motics"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopCustomer.login(host, "ben@example.org", "ben-secret")
        // syncTickets reports its outcome as a Boolean, and a failed sync stops the test here.
        assertTrue(TickeosLibrary.syncTickets(host, true, true))
        val metas = MainComponentLocator.getMainComponent(host).ticketMetaRepository
        // Ben's two route tickets, bought together, come with their templates; his single ticket is bound to his other phone
        ShopCustomer.waitFor { runBlocking { metas.getAll() }.count { it.hasTemplate() } == 2 }
        // single throws unless exactly one meta is bound to another device; it is kept to compare
        // its purchaseId after the move.
        val elsewhere = runBlocking { metas.getAll() }.single { !it.isTicketForThisDevice(host) }

        TickeosLibrary.showTicketListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        // Waits until the list has bound the row of the ticket bound elsewhere before clicking it.
        ShopCustomer.waitFor { "On another device" in LocalShop.texts(root) }

        // the ticket on the other device moves here
        LocalShop.click(root, "Single ticket")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls the repository until the moved ticket is stored as bound to this device, since the
        // move completes asynchronously after the dialog's positive button.
        ShopCustomer.waitFor { runBlocking { metas.getAll() }.any { it.title == "Single ticket" && it.isTicketForThisDevice(host) } }
        // single also proves the move replaced the meta rather than adding a second one with the
        // same title.
        val moved = runBlocking { metas.getAll() }.single { it.title == "Single ticket" }
        assertTrue(moved.isTicketForThisDevice(host))
        // The moved ticket carries a purchaseId different from the one it had on the other device.
        assertFalse(moved.purchaseId == elsewhere.purchaseId)

        // below it, the trip stands for its two tickets
        root.findViewById<RecyclerView>(R.id.tickeos_ticketlist_listview).scrollToPosition(1)
        // The trip row shows its tickets' titles joined into one text, and waitFor polls until
        // that row is bound.
        ShopCustomer.waitFor { "Route ticket, Route ticket" in LocalShop.texts(root) }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).any { it.startsWith("Trip of order") })
        // contains compares whole texts, so this proves no separate row shows a route ticket on
        // its own.
        assertFalse(LocalShop.texts(root).contains("Route ticket"))

        // the credits tab lists the customer's credit
        LocalShop.click(root, "CREDITS")
        // Switching to the credits tab loads its list asynchronously, so the test waits for the
        // credit's count text.
        ShopCustomer.waitFor { "4 tickets left" in LocalShop.texts(root) }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Bike ticket", "4 tickets left")))
    }
}
