package de.talnolor.maps

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.TariffListScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.FilterDefaults
import talnolor.HciAccessConfig
import talnolor.HciConnectionData
import talnolor.HciConnectionService
import talnolor.HciFactory
import talnolor.Location
import talnolor.LocationType
import talnolor.Timestamp2
import talnolor.TripRequest
import talnolor.activityViewModel
import talnolor.saveToBundle
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class FaresTest {

    @Test
    fun faresOfAConnectionAreListedByTheFiltersChosen() {
        val activity = MapsTestSupport.startApp()
        // the products a request offers come with the server info that the start asks for
        MapsTestSupport.waitFor("the server info") { FilterDefaults.productFilters.value.isNotEmpty() }
        // Nordhafen to Ostbahnhof at 08:00: S1 to Marktplatz, U2 on to Ostbahnhof (zones A and B).
        val request = TripRequest(Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Ostbahnhof", LocationType.STATION, extId = "8000007"),
            Timestamp2(LocalDate.now().toEpochDay().toInt(), 8 * 60))
        val connection = runBlocking {
            val service = HciConnectionService(HciFactory.createHciConnection(activity), HciFactory.createHttpClient(), HciAccessConfig(activity, null))
            HciConnectionData(request, service.tripSearch(request, null)).getConnection(0)
        }
        // The fares of a connection open as its fare link ("TariffOverviewScreen") opens them.
        val screen = TariffListScreen().apply {
            arguments = Bundle().apply {
                saveToBundle("de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION", activity.activityViewModel(), connection, Connection.serializer())
                putString("de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS", request.toParamString(0))
            }
        }
        activity.getNavigation().pushScreen(screen, 7)
        MapsTestSupport.waitFor("the fares") { (screen.view?.findViewById<RecyclerView>(R.id.list_tariff_view)?.adapter?.itemCount ?: 0) > 0 }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list_tariff_view)
        // The list's rows as its adapter shows them: name and price.
        fun rows() = (list.adapter as TariffListAdapter).let { adapter ->
            (0 until adapter.itemCount).map { position ->
                val row = adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
                row.findViewById<TextView>(R.id.text_tariff_name).text.toString() to row.findViewById<TextView?>(R.id.text_tariff_price)?.text?.toString()
            }
        }
        fun price(cents: Int) = TariffListAdapter.formatPrice(cents, "EUR")
        assertEquals("Nordhafen – Ostbahnhof", screen.requireView().findViewById<TextView>(R.id.text_tariff_header_title).text.toString())
        // Two zones, two rides: a single ticket and a day ticket, for an adult in 2nd class.
        assertEquals(listOf("Single tickets" to null, "Single ticket AB" to price(350), "Day tickets" to null, "Day ticket AB" to price(880)), rows())

        // 1st class: the switch of the class filter.
        screen.requireView().findViewById<View>(R.id.radio_tariff_filter_option_2).performClick()
        MapsTestSupport.waitFor("the list again") { rows()[1].second == price(530) }
        assertEquals(price(1320), rows()[3].second)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
