/*
 * Runs the app against a local timetable server and checks the location verification list from two
 * sources. The first is a simulated GPS fix, through the nearby button of bottom-navigation item
 * 2. The second is a stationboard deep link whose input is searched by name. Both tests read the
 * list through shownLocations, which waits for items and lays the RecyclerView out so rows exist.
 * Each test then taps the first row and waits for a StationTableScreen titled with that station.
 * Its waitFor also advances the main looper's clock, so delayed tasks can run.
 */
package talnolor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer

/**
 * The input check from the departure board of the app's start: the stations near the device's
 * position (LocGeoPos) to pick from, and the board of the one picked; a board link's name as it
 * was typed is checked the same way (the stations of that name, LocMatch).
 */
@RunWith(RobolectricTestRunner::class)
class LocationVerifyTest {

    @Test
    fun nearbyStationsOfThePosition() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted before the activity starts, so the nearby button can read the
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // This selects the menu item whose id is 2 and opens its screen.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 2
        idle()
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5165
            longitude = 13.389
            time = System.currentTimeMillis()
        }
        // The fix is handed to the shadow location manager before the button asks for a position.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(position)
        activity.findViewById<View>(R.id.button_nearby_locations)!!.performClick()
        val list = shownLocations(activity)
        val row = list.getChildAt(0)
        // Name and distance of the first row are joined with " | "; 87 m is the distance the list
        // gives from this position to Marktplatz.
        assertEquals("Marktplatz | 87 m", listOf(R.id.text_location_name, R.id.text_location_distance).joinToString(" | ") { row.findViewById<TextView>(it).text.toString() })

        // the station picked is the board's
        row.performClick()
        waitFor { activity.getNavigation().currentScreen is StationTableScreen }
        // The station board sets the activity's title to the chosen station's name.
        assertEquals("Marktplatz", activity.title.toString())
    }

    @Test
    fun boardLinkNameIsChecked() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://stationboard?input=bahnhof"))).setup().get()
        idle()
        // The link's input value reaches the field unchanged, still in lower case.
        assertEquals("bahnhof", activity.findViewById<TextView>(R.id.input_station)!!.text.toString())
        activity.findViewById<View>(R.id.button_search)!!.performClick()
        val list = shownLocations(activity)
        // Both stations contain "bahnhof"; the list must show them in this order.
        assertEquals(listOf("Ostbahnhof", "Talnolor Hauptbahnhof"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_location_name).text.toString() })

        // the station picked is the board's
        list.getChildAt(0).performClick()
        waitFor { activity.getNavigation().currentScreen is StationTableScreen }
        assertEquals("Ostbahnhof", activity.title.toString())
    }

    /** The input check's list of places, once it shows them, laid out as on a screen. */
    private fun shownLocations(activity: TalnolorApp): RecyclerView {
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_locations)?.adapter?.itemCount ?: 0) > 0 }
        // Checked only once items exist, so the list must belong to the verification screen and
        // not to a screen shown earlier.
        assertTrue(activity.getNavigation().currentScreen is LocationVerifyFragment)
        val list = activity.findViewById<RecyclerView>(R.id.list_locations)!!
        // Without measure and layout, the RecyclerView has no child views and getChildAt returns
        // null; 0 stands for an unspecified size, and the 1000×4000 layout leaves room for every
        // row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            // idleFor moves the paused looper's clock forward by 50 ms and runs the tasks that
            // fall due, which idle() alone would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        // One last run and check, so that a condition met during the final sleep still passes
        // before "timed out" is reported.
        idle()
        assertTrue("timed out", condition())
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            // The URL exists only after start(), and it must be set before any test builds the
            // activity.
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
