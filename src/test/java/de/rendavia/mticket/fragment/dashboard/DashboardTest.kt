/*
 * Runs the shop's dashboard under Robolectric against a local ShopServer, which each case starts
 * after resetting LocalShop and stops again afterwards. The case starts a plain host activity,
 * syncs the manifest and asks the library for its default root screen. It then builds the shop
 * activity from the intent the host started and polls the window's texts, first for both category
 * labels and then for a product of the clicked category.
 */
package de.rendavia.mticket.fragment.dashboard

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** With the dashboard licence the shop starts on its dashboard, which offers the synced categories. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        // The server is handed over with only the dashboard feature name.
        LocalShop.handBackend(server, listOf("mobileShop.Dashboard"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun dashboardOffersTheSyncedCategories() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)

        TickeosLibrary.showDefaultRootScreen(host)
        // The shop screen is built from the intent Robolectric recorded for the host, so the
        // library call above must run first.
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        LocalShop.waitFor { LocalShop.texts(root).containsAll(listOf("Tickets", "Passes")) }
        // a category of the dashboard opens its products
        LocalShop.click(root, "Passes")
        LocalShop.waitFor { LocalShop.texts(root).contains("Monthly pass") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Monthly pass"))
    }
}
