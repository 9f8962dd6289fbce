package de.rendavia.mticket.buyticket.cart

import android.app.Activity
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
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
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer
import java.util.TimeZone

/** S5: the product form's cart is priced by the shop, from the fields the customer chose. */
@RunWith(RobolectricTestRunner::class)
class CartPriceTest {

    private lateinit var server: ShopServer
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // the device is where the shop sells: the dates it writes are in the shop's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() {
        server.stop()
        TimeZone.setDefault(zone)
    }

    @Test
    fun chosenZonesArePricedByTheShop() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        TickeosLibrary.showProductListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Tickets") }
        LocalShop.click(root, "Tickets")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Single ticket") }
        LocalShop.click(root, "Single ticket")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        LocalShop.click(root, "Zones")
        ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.let { LocalShop.texts(it.window!!.decorView).contains("Zones A and B") } == true }
        val dialog = ShadowDialog.getLatestDialog()
        val list = (dialog as androidx.appcompat.app.AlertDialog).listView
        val item = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "Zones A and B" }
        list.performItemClick(list.getChildAt(item), item, list.adapter.getItemId(item))
        // the shop's price of zones A and B for an adult
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €3.50") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Price: €3.50"))
    }
}
