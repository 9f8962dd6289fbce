/*
 * Tests the departure board from the app's start against a local timetable server started once for
 * the class. showBoard opens the Departures tab and may set the arrival kind and a date and time
 * through the picker dialogs. It then picks a station through pickStation and returns the laid-out
 * board list, whose rows row() reads as text. Other tests cover the board history after two
 * boards, the back press while a board loads, and the QR entry's camera request. Every wait
 * advances the main looper's clock and sleeps, since server answers arrive off the test thread.
 */
package talnolor

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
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
 * The departure board from the app's start: the Departures tab, a time, a station found by its
 * name (LocMatch), and the board the timetable server gives for them (StationBoard).
 */
@RunWith(RobolectricTestRunner::class)
class StationTableTest {

    @Test
    fun boardShowsDeparturesOfStationFoundByName() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = showBoard(activity, "markt", "Marktplatz")
        assertEquals("Marktplatz", activity.title.toString())
        // Each row reads time | line | direction | platform, in list order.
        assertEquals("08:13 | U2 32518 | Westend | 2", row(list, 0))
        assertEquals("08:19 | U2 32019 | Ostbahnhof | 1", row(list, 1))
    }

    /** Arrivals: each train with where it comes from. */
    @Test
    fun arrivalBoardShowsWhereTrainsComeFrom() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val list = showBoard(activity, "markt", "Marktplatz", arrivals = true)
        // On the arrival board the direction column shows where the train comes from, here
        // Ostbahnhof for the same U2 32518.
        assertEquals("08:12 | U2 32518 | Ostbahnhof | 2", row(list, 0))
    }

    /** Each board shown is its own entry of the board history. */
    @Test
    fun boardsShownGoToTheHistoryEachWithItsStation() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        showBoard(activity, "west", "Westend")
        // Back returns to the request screen, so a second board can be asked for.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // pickTime false keeps the time already set for the first board instead of opening the
        // pickers again.
        showBoard(activity, "flug", "Flughafen", pickTime = false)
        // The newer board comes first, and each entry keeps its own station.
        assertEquals(listOf("Flughafen", "Westend"), History.getStationTableHistory().items.map { it.data.location!!.name })
    }

    /** Back at once while the board loads: its request shows again, and the app goes on. */
    @Test
    fun backWhileBoardLoadsShowsItsRequest() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 2
        idle()
        pickStation(activity, "west", "Westend")
        // Passes this class's waitFor to the shared helper, which must return an empty list of
        // Throwable.
        assertEquals(listOf<Throwable>(), backWhileLoading<StationTableScreen>(activity, ::waitFor))
        assertTrue(activity.getNavigation().currentScreen is StationTableRequestFragment)
    }

    /** The Departures tab's board (of arrivals or departures; for 7 January 2030, 08:10, unless the time stays) at the station found by [query]. */
    private fun showBoard(activity: TalnolorApp, query: String, station: String, arrivals: Boolean = false, pickTime: Boolean = true): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 2
        idle()
        // Fails at once if item 2 did not open the request screen, before any input is made.
        assertTrue(activity.getNavigation().currentScreen is StationTableRequestFragment)
        // The arrival radio is clicked before the station is picked, because picking the station
        // starts the board.
        if (arrivals) activity.findViewById<View>(R.id.radio_stationtable_arrival)!!.performClick()
        if (pickTime) {
            activity.findViewById<View>(R.id.button_time)!!.performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }

        pickStation(activity, query, station)
        // Waits both for the board screen and for rows, since the list view can exist before its
        // adapter has items.
        waitFor { activity.getNavigation().currentScreen is StationTableScreen && (activity.findViewById<RecyclerView>(R.id.list_stationtable)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.list_stationtable)!!
        // A RecyclerView creates child views only during layout; measuring and a 1000 by 4000
        // layout make getChildAt return the first rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list
    }

    private fun pickStation(activity: TalnolorApp, query: String, station: String) {
        activity.findViewById<View>(R.id.input_station)!!.performClick()
        idle()
        activity.findViewById<EditText>(R.id.input_location)!!.setText(query)
        val results = activity.findViewById<ListView>(R.id.list_location_results)!!
        // The query must match exactly one station with the expected name, or the wait times out.
        waitFor { results.adapter?.count == 1 && results.adapter.getItem(0) == station }
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
    }

    /**
     * Joins the four text fields of child i with " | ". The index counts laid-out children, so the
     * list must be laid out first.
     */
    private fun row(list: RecyclerView, i: Int) = list.getChildAt(i).let { item ->
        listOf(R.id.text_stationtable_time, R.id.text_stationtable_line, R.id.text_stationtable_direction, R.id.text_stationtable_platform)
            .joinToString(" | ") { item.findViewById<TextView>(it).text.toString() }
    }

    /** The QR entry of the board (DEPARTURE_QR): it asks for the camera and shows the board's request screen. */
    @Test
    fun qrEntryAsksForCameraAndShowsBoard() {
        // Starts with the DEPARTURE_QR action instead of MAIN.
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent("de.talnolor.actions.DEPARTURE_QR")).setup().get()
        idle()
        assertTrue(activity.getNavigation().currentScreen is StationTableRequestFragment)
        // lastRequestedPermission holds the activity's most recent permission request as
        // Robolectric recorded it.
        assertTrue(Manifest.permission.CAMERA in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 200 rounds of a 50 ms looper advance and a 20 ms sleep, then a last idle and check
     * that fails with "timed out".
     */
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
            // Set before any activity is built, so the app talks to this server.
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
