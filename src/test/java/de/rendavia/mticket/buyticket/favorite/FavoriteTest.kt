/*
 * Saves a product form as a named favourite and reopens it from the dashboard, against a local
 * ShopServer with the Dashboard and ProductFavourites licences. The device time zone is set to
 * Europe/Berlin before the shop is used and restored afterwards. The test syncs the manifest,
 * opens Single ticket and picks Zones A, B and C and Child from the fields' list dialogs. It saves
 * the form under a typed name, starts the default root screen and opens the favourites panel. It
 * then checks that the favourite brings back the same choices and price.
 */
package de.rendavia.mticket.buyticket.favorite

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.ShopCustomer
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.tickeos.mobile.android.R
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

/** A product's form saved as a favourite under a name, which the dashboard's favourites open with its fields again. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest {

    private lateinit var server: ShopServer
    /**
     * JUnit creates the instance for each test before start changes the default, so this holds the
     * device's own zone for stop to restore.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server, listOf("mobileShop.Dashboard", "mobileShop.ProductFavourites"))
    }

    @After
    fun stop() {
        server.stop()
        TimeZone.setDefault(zone)
    }

    /**
     * Texts of the latest dialog while it shows; an empty list when there is none or it is closed.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { LocalShop.texts(it.window!!.decorView) }.orEmpty()

    @Test
    fun savedFavouriteOpensItsProductWithItsFields() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocalShop.syncManifest(host)
        val shop = LocalShop.openProduct(host, "Single ticket")
        var root = shop.window.decorView
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Zones") }
        for ((field, choice) in listOf("Zones" to "Zones A, B and C", "Adult" to "Child")) {
            LocalShop.click(root, field)
            ShopCustomer.waitFor { dialogTexts().contains(choice) }
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // The item is matched by its adapter item's toString; first throws if no item matches.
            val item = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
            list.performItemClick(list.getChildAt(item), item, list.adapter.getItemId(item))
        }
        // 2.05 is the price CartPriceTest also expects for a child over zones A, B and C.
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €2.05") }

        // saved under the name typed
        root.findViewById<View>(R.id.tickeos_favorite_add_button).performClick()
        ShopCustomer.waitFor { dialogTexts().contains("Enter a name for the favourite.") }
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Depth-first search for the first EditText in the dialog's view tree.
        fun input(view: View): EditText? = view as? EditText
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { input(group.getChildAt(it)) } }
        input(nameDialog.window!!.decorView)!!.setText("Way to work")
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShopCustomer.waitFor { dialogTexts().contains("Favourite saved") }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Single ticket is now among your favourites."))

        // the dashboard's favourites open the product with the chosen zones and passenger, priced
        TickeosLibrary.showDefaultRootScreen(host)
        val dashboard = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        root = dashboard.window.decorView
        // findViewById returns null until the dashboard's layout holds the panel, hence the ?.
        // before visibility.
        ShopCustomer.waitFor { root.findViewById<View>(R.id.favourites_panel)?.visibility == View.VISIBLE }
        root.findViewById<View>(R.id.favourites_panel).performClick()
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Way to work") }
        LocalShop.click(root, "Way to work")
        ShopCustomer.waitFor { LocalShop.texts(root).contains("Price: €2.05") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).containsAll(listOf("Zones A, B and C", "Child", "Price: €2.05")))
    }
}
