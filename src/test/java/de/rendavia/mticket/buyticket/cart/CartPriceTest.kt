package de.rendavia.mticket.buyticket.cart

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shop.ShopServer
import java.util.TimeZone

/** The product form's cart is priced by the shop, from the fields the customer chose. */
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
    fun chosenFieldsArePricedByTheShop() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val shop = LocalShop.openProduct(host, "Single ticket")
        val root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        fun choose(field: String, choice: String) {
            LocalShop.click(root, field)
            ShopCustomer.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && LocalShop.texts(it.window!!.decorView).contains(choice) } == true }
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            val item = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
            list.performItemClick(list.getChildAt(item), item, list.adapter.getItemId(item))
        }
        // the shop's price of zones A, B and C for an adult, then for a child: the zones chosen first still count
        choose("Zones", "Zones A, B and C")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €4.10") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Price: €4.10"))
        choose("Adult", "Child")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €2.05") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Price: €2.05"))
        // one ticket, the stepper's minimum
        assertEquals("1", LocalShop.texts(root).let { it[it.indexOf("Number of tickets") - 1] })
    }
}
