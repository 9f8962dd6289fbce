package talnolor

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.widget.services.StationTableWidgetProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * The board widget as the launcher places it: its setup in the app offers the boards shown before
 * and the trips searched before; the one chosen becomes the widget's, which then shows the next
 * departures (or connections) the timetable server gives for it.
 */
@RunWith(RobolectricTestRunner::class)
class StationTableWidgetTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("waited for $what")
    }

    private fun <T : View> find(view: View, type: Class<T>): T? =
        if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /** WorkManager keeps the application it started with: each test's widget work runs with its own. */
    @Before
    fun freshWorkManager() {
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * A widget placed and set up by the launcher with the only [entry] of the setup's [tab]; its
     * view once it shows what it was set up for.
     */
    private fun setUpWidget(tab: Int, entry: String): View {
        val manager = AppWidgetManager.getInstance(app)
        // a launcher draws each update anew
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val id = shadowOf(manager).createWidget(StationTableWidgetProvider::class.java, R.layout.haf_widget_station_table)

        // the launcher opens the widget's setup
        val activity = Robolectric.buildActivity(TalnolorApp::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        waitFor("the setup") { activity.getNavigation().currentScreen is WidgetSettingsFragment }
        val setup = (activity.getNavigation().currentScreen as WidgetSettingsFragment).requireView()
        find(setup, TabLayout::class.java)!!.getTabAt(tab)!!.select()
        waitFor("the entries of tab $tab") { find(setup, ListView::class.java)?.adapter?.count == 1 }
        val entries = find(setup, ListView::class.java)!!
        assertEquals(entry, entries.adapter.getItem(0))
        entries.performItemClick(entries, 0, 0)

        waitFor("the setup's end") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        waitFor("the widget's content") { shadowOf(manager).getViewFor(id)?.findViewById<TextView>(R.id.widget_top_update)?.text?.isNotEmpty() == true }
        return shadowOf(manager).getViewFor(id)
    }

    @Test
    fun boardChosenInTheSetupShowsOnTheWidget() {
        History.add(StboardProfile(Location("Marktplatz", LocationType.STATION, extId = "8000003"), Timestamp2(), true))
        // the first tab: the boards shown before
        val widget = setUpWidget(0, "Marktplatz")
        assertEquals("Marktplatz", widget.findViewById<TextView>(R.id.widget_top_location).text.toString())
        val rows = widget.findViewById<ViewGroup>(R.id.widget_member_layout)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.widget_name).text.toString() + it.findViewById<TextView>(R.id.widget_direction).text }
            .filter { it.isNotBlank() }

        // the next departures at Marktplatz by the timetable, as many as the widget has rows
        val now = Timestamp2(0)
        val from = now.getTimeOfDay()
        val departures = Timetable.trips(now.getDate().toLocalDate()).mapNotNull { trip ->
            val i = trip.calls.indexOfFirst { it.station.id == "8000003" }
            trip.takeIf { i in 0 until trip.calls.size - 1 && trip.calls[i].departure in from..from + StationTableLoader.DURATION }
                ?.let { it.calls[i].departure to "${it.line.name} ${it.direction}" }
        }.sortedBy { it.first }
        assertTrue(rows.childCount >= 3)
        assertEquals(minOf(rows.childCount, departures.size), shown.size)
        // departures in the same minute may come in either order
        val last = departures.getOrNull(shown.size - 1)?.first ?: -1
        assertTrue(departures.filter { it.first <= last }.map { it.second }.containsAll(shown))
    }

    @Test
    fun tripChosenInTheSetupShowsItsConnectionsOnTheWidget() {
        History.add(TripRequest(Location("Westend", LocationType.STATION, extId = "8000005"), Location("Marktplatz", LocationType.STATION, extId = "8000003"), null))
        // the second tab: the trips searched before
        val widget = setUpWidget(1, "Westend → Marktplatz")
        assertEquals("Westend → Marktplatz", widget.findViewById<TextView>(R.id.widget_top_location).text.toString())
        val rows = widget.findViewById<ViewGroup>(R.id.widget_member_layout)
        // the U2 takes 3 minutes from Westend to Marktplatz: the first connection is its next departure
        val from = Timestamp2(0).getTimeOfDay()
        val next = Timetable.trips(Timestamp2(0).getDate().toLocalDate()).map { it.calls[0] }
            .filter { it.station.id == "8000005" && it.departure >= from }.minOfOrNull { it.departure }
        if (next == null) {
            assertEquals(app.getString(R.string.haf_no_result), widget.findViewById<TextView>(R.id.widget_default_text).text.toString())
        } else {
            val first = rows.getChildAt(0)
            fun hhmm(minutes: Int) = "%02d:%02d".format(minutes / 60, minutes % 60)
            assertEquals(hhmm(next) + " " + hhmm(next + 3) + "  U2", (first.findViewById<TextView>(R.id.widget_name).text.toString() +
                first.findViewById<TextView>(R.id.widget_direction).text).substringBeforeLast(' '))
        }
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
