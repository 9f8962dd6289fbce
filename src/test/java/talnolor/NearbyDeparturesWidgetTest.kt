/*
 * Places the nearby departures widget through the shadow widget manager, with a simulated position
 * near Marktplatz. It runs the service that the widget's receiver started, then waits for the
 * station name and a visible result list. It then reads the StboardProfile stored under the
 * widget's id and builds the rows through GroupedDepartureListService's factory. Those rows are
 * compared, ignoring order, with the distinct line and direction pairs computed from Timetable for
 * station 8000003 within StationTableLoader.DURATION of the request's time of day.
 */
package talnolor

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.widget.services.GroupedDepartureListService
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver
import de.talnolor.widget.services.NearbyDeparturesWidgetService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.Timetable
import timetable.TimetableServer

/**
 * The nearby departures widget as the launcher places it: from the device's position it finds the
 * nearest station on the timetable server (LocGeoPos), shows it and lists its departures
 * (StationBoard) by line and direction.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyDeparturesWidgetTest {
    /**
     * This is a getter, so every access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The budget is longer than in the screen tests: 500 rounds of 20 ms, about ten seconds; the
     * label names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("waited for $what")
    }

    @Test
    fun widgetShowsTheDeparturesOfTheNearestStation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // the device stands by Marktplatz
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5162
            longitude = 13.3885
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(position)

        val manager = AppWidgetManager.getInstance(app)
        // a launcher draws each update anew
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        // createWidget hands the new id to the receiver's update, which is what starts the service
        // checked below.
        val id = shadowOf(manager).createWidget(NearbyDeparturesWidgetReceiver::class.java, R.layout.haf_widget_nearbydepartures_view)
        // the host starts the service the receiver asked for
        val work = shadowOf(app).nextStartedService
        assertEquals(NearbyDeparturesWidgetService::class.java.name, work.component!!.className)
        // The service is started with the receiver's intent; the arguments are the flags (0) and
        // the start id (1).
        Robolectric.buildService(NearbyDeparturesWidgetService::class.java, work).create().startCommand(0, 1)
        // Every step is null-safe, because the view lacks the station text until the first update
        // has arrived.
        waitFor("the station") { shadowOf(manager).getViewFor(id)?.findViewById<TextView>(R.id.widget_nearbydepartures_current_station)?.text?.isNotEmpty() == true }
        val widget = shadowOf(manager).getViewFor(id)
        assertEquals("Marktplatz", widget.findViewById<TextView>(R.id.widget_nearbydepartures_current_station).text.toString())
        waitFor("the departures") { shadowOf(manager).getViewFor(id).findViewById<View>(R.id.widget_nearbydepartures_result_list)?.visibility == View.VISIBLE }

        // the list the widget shows: the board the refresh stored, by line and direction
        val request = RequestParams.parse(WidgetStorage(app).preferences.getString("widget.nearbydepartures.stationtable.rp.$id")) as StboardProfile
        val list = Robolectric.setupService(GroupedDepartureListService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        list.onDataSetChanged()
        val rows = (0 until list.count).map { i ->
            val row = list.getViewAt(i).apply(app, null)
            row.findViewById<TextView>(R.id.widget_departure_line).text.toString() + " " + row.findViewById<TextView>(R.id.widget_departure_direction).text
        }
        val time = request.requestTime!!
        val from = time.getTimeOfDay()
        val expected = Timetable.trips(time.getDate().toLocalDate()).mapNotNull { trip ->
            val i = trip.calls.indexOfFirst { it.station.id == "8000003" }
            // The range 0 until size - 1 leaves out both -1 and a last call, where the trip ends
            // and does not depart again; the time window includes both of its ends.
            trip.takeIf { i in 0 until trip.calls.size - 1 && trip.calls[i].departure in from..from + StationTableLoader.DURATION }
                ?.let { it.calls[i].departure to "${it.line.name} ${it.direction}" }
        }.sortedBy { it.first }.map { it.second }.distinct()
        // Both sides are sorted, so the widget's own order does not matter, but a pair it lists
        // twice still fails the check.
        assertEquals(expected.sorted(), rows.sorted())
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
        }
    }
}
