/*
 * Opens the More list from the bottom navigation and clicks the entry labelled Train search. It
 * enters train number 32518 and sets 7 January 2030 through the date dialog, then starts the
 * search against a local timetable server. It checks the single result's name and direction, then
 * clicks it and waits for the journey details screen to fill. The server's address reaches the app
 * through a system property set before the tests and cleared after them.
 */
package talnolor

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.TimetableServer

/**
 * The train search from the More menu of the app's start: a train found by its number on a day
 * (JourneyMatch), and its journey's stops.
 */
@RunWith(RobolectricTestRunner::class)
class TrainSearchTest {

    @Test
    fun trainFoundByNumberShowsItsJourney() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Item id 3 of the bottom navigation opens the More list.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 3
        idle()
        val more = activity.findViewById<ViewGroup>(R.id.more_list)!!
        (0 until more.childCount).map { more.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.drawer_item_text)?.text == "Train search" }.performClick()
        idle()
        assertTrue(activity.getNavigation().currentScreen is TrainSearchRequestFragment)

        activity.findViewById<EditText>(R.id.trainsearch_input_start)!!.setText("32518")
        activity.findViewById<View>(R.id.button_date)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The date button shows month/day, here 1/7.
        assertEquals("1/7", activity.findViewById<TextView>(R.id.button_date)!!.text.toString())
        activity.findViewById<View>(R.id.trainsearch_button_search)!!.performClick()

        waitFor { (activity.findViewById<RecyclerView>(R.id.list_trainsearch_results)?.adapter?.itemCount ?: 0) > 0 }
        val list = activity.findViewById<RecyclerView>(R.id.list_trainsearch_results)!!
        // Rows exist as children only after a layout, so the list is measured and laid out before
        // getChildAt(0).
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        // Name and direction are joined with " | " and compared as one string.
        assertEquals("U2 32518 | towards Westend", listOf(R.id.text_trainsearch_name, R.id.text_trainsearch_direction)
            .joinToString(" | ") { row.findViewById<TextView>(it).text.toString() })

        row.performClick()
        // The stops load after the row click, so the test waits until the details list holds more
        // than four items.
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        assertTrue(activity.getNavigation().currentScreen is JourneyDetailsScreen)
        assertEquals("U2 32518", activity.findViewById<TextView>(R.id.text_journey_name)!!.text.toString())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 200 rounds of a 50 ms looper advance and a 20 ms sleep, then a final idle and check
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
            // The app reads the server address from this property, so it is set before any
            // activity starts.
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
