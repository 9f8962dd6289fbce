/*
 * Starts the app against a local timetable server and opens the departure board request. It sets a
 * date and time through the picker dialogs, searches a station by typing "markt", picks the single
 * match and waits until the board list has rows. It then runs the board screen's station info
 * action. It checks the info fragment's product list as shown, the products held by the fragment's
 * location, and the first realtime notice. Each wait advances the main looper's clock and sleeps,
 * since the server's answers arrive asynchronously.
 */
package talnolor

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
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.CustomListView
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
 * Station info from the departure board's action: the station's details from the timetable
 * server (LocDetails), its notices and the lines of its board (StationBoard).
 */
@RunWith(RobolectricTestRunner::class)
class StationInfoTest {

    @Test
    fun stationInfoShowsDetailsAndLinesOfTheBoard() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Item id 2 of the bottom navigation opens the board's request screen, the same step
        // StationTableTest asserts.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 2
        idle()
        activity.findViewById<View>(R.id.button_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        activity.findViewById<View>(R.id.input_station)!!.performClick()
        idle()
        activity.findViewById<EditText>(R.id.input_location)!!.setText("markt")
        val results = activity.findViewById<ListView>(R.id.list_location_results)!!
        // The query must give exactly one result, Marktplatz, before it is clicked.
        waitFor { results.adapter?.count == 1 && results.adapter.getItem(0) == "Marktplatz" }
        // performItemClick needs a row view, and getView builds one from the adapter for position
        // 0.
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_stationtable)?.adapter?.itemCount ?: 0) > 0 }

        val board = activity.getNavigation().currentScreen as StationTableScreen
        // The action is found by its title resource and run directly instead of through the
        // options menu.
        board.menuActions.first { it.titleResId == R.string.haf_station_info }.run()
        idle()
        // The info is a child fragment of the board screen, so it is looked up in the board's
        // childFragmentManager.
        val info = board.childFragmentManager.findFragmentById(R.id.fragment_location_info) as LocationInfoFragment
        val products = activity.findViewById<CustomListView>(R.id.list_location_products)!!
        waitFor { products.childCount > 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.list_location_products_container)!!.visibility)
        // The view lists U2 before S1 while the fragment's location holds S1 then U2, so the two
        // assertions pin each order separately.
        assertEquals(listOf("U2", "S1"), (0 until products.childCount).map { (products.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf("S1", "U2"), info.location!!.products.map { it.name })
        // the station's notice from its details
        val messages = activity.findViewById<CustomListView>(R.id.rt_location_info_message_list)!!
        waitFor { messages.childCount > 0 }
        // The notice is read from the lead text of the first message row.
        assertEquals("Lift to the U2 platform out of order", messages.getChildAt(0).findViewById<TextView>(R.id.text_rt_message_lead).text.toString())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round advances the main looper's clock by 50 ms, which runs delayed tasks, then sleeps
     * 20 ms. After 200 rounds, a last idle and check decide, and the test fails with "timed out".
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
