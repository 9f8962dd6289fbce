package de.rendavia.mticket.buyticket.productvoucher

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiSearchField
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

/** A voucher code redeemed from the product list leads to the ticket it names, which the shop then prices free. */
@RunWith(RobolectricTestRunner::class)
class ProductVoucherTest {

    private lateinit var server: ShopServer
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // the device is where the shop sells: the dates it writes are in the shop's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.ProductVoucher"))
    }

    @After
    fun stop() {
        server.stop()
        TimeZone.setDefault(zone)
    }

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.let { LocalShop.texts(it.window!!.decorView) }.orEmpty()

    @Test
    fun welcomeVoucherMakesTheSingleTicketFree() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        TickeosLibrary.showProductListScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        ShopCustomer.waitFor { root.findViewById<View>(R.id.tickeos_product_voucher_button)?.visibility == View.VISIBLE }
        root.findViewById<View>(R.id.tickeos_product_voucher_button).performClick()
        ShopCustomer.waitFor { root.findViewById<View>(R.id.tickeos_product_voucher_input) != null }
        root.findViewById<EosUiSearchField>(R.id.tickeos_product_voucher_input).text = " WELCOME "
        root.findViewById<View>(R.id.continue_button).performClick()

        // the voucher names the single ticket: its form opens, and the zones chosen are priced with the voucher applied
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        LocalShop.click(root, "Zones")
        ShopCustomer.waitFor { dialogTexts().contains("Zones A and B") }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €0.00") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Price: €0.00"))
    }
}
