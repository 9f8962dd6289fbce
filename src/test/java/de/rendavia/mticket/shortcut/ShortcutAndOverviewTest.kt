/*
 * Holds two Robolectric tests against a local shop server, and each test hands the backend its own
 * licence list instead of setup doing it. The first test syncs the manifest and opens the default
 * root screen from a plain host activity. It waits for the dashboard, reads the dynamic product
 * shortcut from ShortcutManager and delivers its intent to the running shop activity. It then
 * builds the activity that the dashboard starts and waits for both categories. The second test
 * logs in and syncs tickets, embeds the overview list fragment in a FragmentActivity, waits for
 * the ticket row, and clicks it to see which activity is started.
 */
package de.rendavia.mticket.shortcut

import android.app.Activity
import android.content.pm.ShortcutManager
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.overview.TICKeosOverviewListFragment
import de.rendavia.mticket.ticket.TickeosTicketActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** The shop's app shortcut and its overview list, each as the program opens it, against the local shop (stubs/shop). */
@RunWith(RobolectricTestRunner::class)
class ShortcutAndOverviewTest {

    /**
     * ShortcutManager is read from this application context, where the shortcuts the dashboard
     * registers are visible to the test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun productShortcutOfTheDashboardOpensTheShop() {
        // The licences are handed over per test because the two tests need different backend
        // features.
        LocalShop.handBackend(server, listOf("mobileShop.Dashboard", "mobileShop.ApplicationShortcuts"))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        TickeosLibrary.showDefaultRootScreen(host)
        // The library starts TickeosActivity for a result from the host. Robolectric records that
        // start but does not launch the activity, so the test takes the intent from the host's
        // shadow and builds the activity itself.
        val controller = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        val dashboard = controller.get()
        // The shortcut is read only after the category text is shown, once the dashboard has had
        // the chance to register it.
        LocalShop.waitFor { LocalShop.texts(dashboard.window.decorView).contains("Passes") }

        // the dashboard's categories put the product list shortcut on the launcher
        val shortcut = context.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single { it.id == "productShortcut" }
        assertEquals("PRODUCT_LIST", shortcut.intent!!.action)
        // the launcher starts it, and the shop on top (singleTop) opens its dashboard with the categories
        controller.newIntent(shortcut.intent)
        // Delivering the shortcut intent makes the dashboard start another TickeosActivity for a
        // result. That intent is again taken from the shadow and built by hand.
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(dashboard).nextStartedActivityForResult.intent).setup().get()
        LocalShop.waitFor { LocalShop.texts(shop.window.decorView).containsAll(listOf("Tickets", "Passes")) }
        // The wait's condition is repeated as an assertion, whose message lists the texts actually
        // shown.
        assertTrue(LocalShop.texts(shop.window.decorView).toString(), LocalShop.texts(shop.window.decorView).containsAll(listOf("Tickets", "Passes")))
    }

    @Test
    fun overviewListShowsTheTicketAndOpensIt() {
        // Native login is needed for the customer login, and the in-app widget licence for the
        // embedded overview list.
        LocalShop.handBackend(server, listOf("mobileShop.NativeLogin", "mobileShop.InAppWidget"))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShopCustomer.login(host)
        ShopCustomer.syncTickets(host)

        // the host app embeds the library's overview list
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TICKeosOverviewListFragment()).commitNow()
        val root = host.window.decorView
        // The fragment shows the synced ticket only after loading it, so the test polls for the
        // row text.
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Monthly pass") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Monthly pass"))

        val list = root.findViewById<ListView>(de.tickeos.mobile.android.R.id.listview)
        // The row at position 0 is clicked through the list, as a tap would be. getChildAt(0)
        // gives a row only once the list has laid out children, which the wait above makes likely.
        list.performItemClick(list.getChildAt(0), 0, 0)
        // The click must start TickeosTicketActivity; component!! fails the test if the started
        // intent is implicit.
        assertEquals(TickeosTicketActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
