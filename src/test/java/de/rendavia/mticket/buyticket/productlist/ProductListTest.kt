/*
 * Opens the product list the way a host app does, through TickeosLibrary.showProductListScreen,
 * and checks it against a product sync from the local ShopServer. Robolectric records the started
 * intent instead of launching it, so the test takes that intent from the host's shadow and builds
 * TickeosActivity itself. It then clicks one category and expects exactly that category's
 * products.
 */
package de.rendavia.mticket.buyticket.productlist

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

/** The product list that the library opens shows the categories and products of a product sync. */
@RunWith(RobolectricTestRunner::class)
class ProductListTest {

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
    fun productListShowsTheSyncedProducts() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The manifest is synced first; the list is built from the synced tree.
        LocalShop.syncManifest(host)

        TickeosLibrary.showProductListScreen(host, true)
        // The library starts the screen for a result, so the intent is read from
        // nextStartedActivityForResult.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, intent).setup().get()
        val root = shop.window.decorView
        // the categories of the synced tree, then the products of one
        LocalShop.waitFor { LocalShop.texts(root).containsAll(listOf("Tickets", "Passes")) }
        LocalShop.click(root, "Tickets")
        val products = listOf("Single ticket", "Route ticket", "Bike ticket")
        LocalShop.waitFor { LocalShop.texts(root).containsAll(products) }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(products))
        // Monthly pass is expected to be absent from the Tickets list after the click.
        assertFalse(LocalShop.texts(root).contains("Monthly pass"))
    }
}
