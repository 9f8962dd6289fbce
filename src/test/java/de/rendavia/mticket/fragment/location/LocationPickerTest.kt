/*
 * Checks that the location picker queries a local ShopServer and lists only the matching stations.
 * The case opens LocationFragment directly in the shop activity, giving it the server's
 * autocomplete URL. It types a query, advances the main looper past the debounce, and then polls
 * the view texts for the result.
 */
package de.rendavia.mticket.fragment.location

import android.app.Activity
import android.os.Looper
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiSearchField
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
import java.time.Duration

/** The location picker searches the shop's stations at the field's autocomplete URL. */
@RunWith(RobolectricTestRunner::class)
class LocationPickerTest {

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
    fun pickerFindsTheShopsStations() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView
        // the picker as a product form's location field opens it, with the URL the shop gives that field
        val url = "http://127.0.0.1:${server.port}/index.php/mobileService/location"
        // The fragment is opened without going through a product form. The two nulls and the
        // "From" label are passed as they stand.
        shop.eosFragmentManager.performFragmentTransaction(LocationFragment(url, null, null, "From"), "LocationFragment")
        LocalShop.waitFor { root.findViewById<EosUiSearchField>(R.id.tickeos_location_input) != null }
        // Text is set on the inner EditText, so the field's text-change handling starts the
        // search.
        root.findViewById<EosUiSearchField>(R.id.tickeos_location_input).editText!!.setText("Alexander")
        // typing is debounced before the request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        LocalShop.waitFor { LocalShop.texts(root).contains("Alexanderplatz") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Alexanderplatz"))
        // A station name that does not match the query must be absent, which shows the list is
        // filtered by the typed text and does not list every station.
        assertFalse(LocalShop.texts(root).contains("Zoo Garden"))
    }
}
