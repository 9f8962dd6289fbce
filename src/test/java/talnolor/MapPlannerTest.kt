/*
 * With MAP_PLANNER switched on by a system property and an empty TripRequest, the test opens the
 * planner tab. It taps two station markers through the map view model, first the start and then
 * the target. It then sets date and time in the pickers, searches, and checks the first connection
 * row of the overview. The flyout's content marks each step: nearby favourites before any pick,
 * and the request header once the start is set. The local timetable server answers the search.
 */
package talnolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.events.LocationGeoEvent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.TimetableServer

/**
 * The map planner (MAP_PLANNER) as the app's planner: the start and the target picked on the map,
 * the trips the timetable server finds for them (TripSearch).
 */
@RunWith(RobolectricTestRunner::class)
class MapPlannerTest {

    @Test
    fun stationsPickedOnTheMapAreSearched() {
        // Start, target and time are all empty, so nothing left in the holder by an earlier test
        // can prefill the inputs.
        ConnectionRequestHolder.set(TripRequest(null, null, null))
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Item id 1 is the tab this test expects to open MapPlannerScreen; the cast below fails
        // otherwise.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 1
        idle()
        val screen = activity.getNavigation().currentScreen as MapPlannerScreen
        waitFor { screen.flyout?.currentContent() is NearbyFavoritesViewModel }

        // the map's station markers tapped: first the start, then the target
        screen.mapComponentViewModel.onLocationClicked(LocationGeoEvent(Location("Nordhafen", LocationType.STATION, extId = "8000002")))
        waitFor { screen.flyout?.currentContent() is RequestHeaderFlyout }
        screen.mapComponentViewModel.onLocationClicked(LocationGeoEvent(Location("Flughafen", LocationType.STATION, extId = "8000008")))
        idle()
        assertEquals("Nordhafen", activity.findViewById<TextView>(R.id.input_start)!!.text.toString())
        assertEquals("Flughafen", activity.findViewById<TextView>(R.id.input_target)!!.text.toString())

        activity.findViewById<View>(R.id.button_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        activity.findViewById<View>(R.id.button_search)!!.performClick()
        // The list holds more than connection rows, so more than two items are awaited and the row
        // is picked by its view below.
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_connection)?.adapter?.itemCount ?: 0) > 2 }
        assertTrue(activity.getNavigation().currentScreen is ConnectionOverviewScreen)
        val list = activity.findViewById<RecyclerView>(R.id.list_connection)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // The first child that has a times view is taken, which skips rows of any other kind.
        val first = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.text_connection_times) != null }
        // 08:20 to 08:50 gives the 30 minutes shown, and the one change lies between the two trips
        // listed.
        assertEquals("08:20 – 08:50 | 30 min, 1 change | S1 31010 › 42 33005",
            listOf(R.id.text_connection_times, R.id.text_connection_info, R.id.text_connection_products).joinToString(" | ") { first.findViewById<TextView>(it).text.toString() })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        idle()
        assertTrue("timed out", condition())
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
            // The flag must be set before any activity reads the config, and it is cleared again
            // with the URL.
            System.setProperty("talnolor.config.MAP_PLANNER", "1")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
            System.clearProperty("talnolor.config.MAP_PLANNER")
        }
    }
}
