/*
 * Drives the app's activity under Robolectric against a local timetable server, clicking the
 * planner's views and reading back their text. Each test builds its state through planner or
 * start, which bind a NavigationService and launch TalnolorApp; search and details then read the
 * overview and section rows through rows. The server and two system properties are set once per
 * class before any activity starts, and ConnectionRequestHolder is reset before each test so no
 * request carries over. All waiting goes through waitFor, which advances the main looper in 50 ms
 * steps until a condition holds or 200 rounds pass.
 */
package talnolor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.notification.PushNotifications
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tariff.TariffListScreen
import de.talnolor.ui.view.ComplexButton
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timetable.TimetableServer

/**
 * The trip planner from the app's start: places found by name, a time, the connections the
 * timetable server finds for them (TripSearch) and one of them in detail (Reconstruction); with a
 * via and a line left out in the options; a connection shared (ShareTrip); from the details, a
 * ride's journey, the guided trip, the fares and an interval alert; a connection's link (its
 * reconstruction context) searched from the app's start, and one the server can't rebuild told.
 */
@RunWith(RobolectricTestRunner::class)
class TripPlannerTest {
    /**
     * Set anew by each call to start; tests reuse it to deliver later intents to the same running
     * activity through newIntent.
     */
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * The service instance made in start, whose binder the app receives; detailsStartTheGuidedTrip
     * reads its navigationManager to see which connection the guided trip took.
     */
    private lateinit var service: NavigationService

    /** The planner's request is the app's: each test starts from an empty one. */
    @Before
    fun clearRequest() = ConnectionRequestHolder.set(TripRequest(null, null, null))

    @Test
    fun searchWithViaAndLineFilterShowsConnectionAndDetails() {
        val activity = planner("westend", "Westend", "flugh", "Flughafen")

        addViaInOptions(activity, "hauptb", "Talnolor Hauptbahnhof")
        // The Lines option opens its own screen, where the exclude switch and the typed line set
        // the filter.
        option(activity, "Lines").performClick()
        idle()
        activity.findViewById<View>(R.id.line_filter_exclude)!!.performClick()
        activity.findViewById<EditText>(R.id.input_line_filter)!!.setText("S1")
        // The first back closes the line filter and returns to the options, whose Lines summary
        // then reflects the filter.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Without lines S1", option(activity, "Lines").findViewById<TextView>(R.id.text_complex_button_summary).text.toString())
        // The second back leaves the options, and the planner's description joins the via and the
        // line filter with a comma.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("via Talnolor Hauptbahnhof, Without lines S1", activity.findViewById<TextView>(R.id.text_options_description)!!.text.toString())

        // without S1, the way to the via is U2 and bus 42 back to it
        val rows = search(activity)
        // A row is times, info and products joined by " | ": 08:15 to 09:20 is 65 min, and three
        // rides give 2 changes.
        assertEquals("08:15 – 09:20 | 65 min, 2 changes | U2 32019 › 42 33505 › 42 33006", rows[0])

        // Index 0 counts only rows holding text_connection_times, so other rows of the list are
        // skipped.
        val sections = details(activity, 0)
        assertEquals(listOf(
            "08:15 Westend | U2 32019 towards Ostbahnhof | 08:21 Rathaus",
            "08:43 Rathaus | 42 33505 towards Talnolor Hauptbahnhof | 08:50 Talnolor Hauptbahnhof",
            "09:00 Talnolor Hauptbahnhof | 42 33006 towards Flughafen | 09:20 Flughafen",
        ), sections)
    }

    @Test
    fun viaRowIsDraggedByItsHandle() {
        val activity = planner("westend", "Westend", "flugh", "Flughafen")
        addViaInOptions(activity, "hauptb", "Talnolor Hauptbahnhof")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.findViewById<View>(R.id.text_via_overview)!!.performClick()
        // The list fills asynchronously, hence waitFor rather than idle; position 0 holds the
        // start and position 1 the via.
        waitFor { activity.findViewById<RecyclerView>(R.id.list_via_edit_itinerary)?.findViewHolderForAdapterPosition(1) != null }
        val list = activity.findViewById<RecyclerView>(R.id.list_via_edit_itinerary)!!
        val via = list.findViewHolderForAdapterPosition(1) as ViaViewHolder
        // A single ACTION_DOWN on the handle, with no move, is enough to begin the drag.
        via.dragHandle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle()
        // while a via is dragged, start and target are dimmed
        assertEquals(0.5f, list.findViewHolderForAdapterPosition(0)!!.itemView.alpha, 0f)
    }

    @Test
    fun connectionIsShared() {
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        // 08:20 to 08:50 is 30 min, and two rides give 1 change.
        assertEquals("08:20 – 08:50 | 30 min, 1 change | S1 31010 › 42 33005", search(activity)[0])
        details(activity, 0)

        // Sharing starts a chooser; the shadow application records started activities, and waitFor
        // polls for one.
        activity.findViewById<View>(R.id.button_share_connection)!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var chooser: Intent? = null
        // nextStartedActivity hands out each recorded intent once, so the also block keeps the one
        // it returned before the null check.
        waitFor { app.nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the share intent in EXTRA_INTENT; its text has one line per ride and
        // then a link.
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val lines = text.lines()
        assertEquals("S1 31010: Nordhafen 08:20 - Talnolor Hauptbahnhof 08:24", lines[0])
        assertEquals("42 33005: Talnolor Hauptbahnhof 08:30 - Flughafen 08:50", lines[1])
        // Only the link's prefix, built from the server's URL, is checked; the ctx value after it
        // is not compared.
        assertTrue(lines[2], lines[2].startsWith(server.url + "/trip?ctx="))
    }

    @Test
    fun sectionOpensItsJourney() {
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        search(activity)
        details(activity, 0)
        // Child 1 of the sections is the second ride, as the journey name asserted below shows.
        activity.findViewById<ViewGroup>(R.id.list_connection_sections)!!.getChildAt(1).performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(activity.getNavigation().currentScreen is JourneyDetailsScreen)
        assertEquals("42 33005", activity.findViewById<TextView>(R.id.text_journey_name)!!.text.toString())
    }

    @Test
    fun detailsStartTheGuidedTrip() {
        val app = RuntimeEnvironment.getApplication()
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        search(activity)
        details(activity, 0)
        // The connection is read before navigating so it can be compared with the one the service
        // picks up.
        val connection = (activity.getNavigation().currentScreen as ConnectionDetailsScreen).connection!!

        activity.findViewById<View>(R.id.button_navigate_connection)!!.performClick()
        // The click hands the connection to the bound NavigationService; the two are compared by
        // getChecksumAnyDay, not by identity.
        waitFor { service.navigationManager.connection != null }
        assertEquals(connection.getChecksumAnyDay(), service.navigationManager.connection!!.getChecksumAnyDay())
        var shown: Intent? = null
        // The app then starts an activity; delivering that intent to the same activity through
        // controller.newIntent is what brings up NavigationMapScreen.
        waitFor { shadowOf(app).nextStartedActivity?.also { shown = it } != null }
        controller.newIntent(shown!!)
        waitFor { activity.getNavigation().currentScreen is NavigationMapScreen }
    }

    /** Back at once while the details rebuild their connection: the overview shows again, and the app goes on. */
    @Test
    fun backWhileDetailsLoadShowsTheOverview() {
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        search(activity)
        val list = activity.findViewById<RecyclerView>(R.id.list_connection)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.text_connection_times) != null }.performClick()
        // backWhileLoading gets waitFor to advance the looper; it must return an empty list of
        // throwables.
        assertEquals(listOf<Throwable>(), backWhileLoading<ConnectionDetailsScreen>(activity, ::waitFor))
        assertTrue(activity.getNavigation().currentScreen is ConnectionOverviewScreen)
    }

    @Test
    fun fareLinkOpensTheConnectionsFares() {
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        search(activity)
        details(activity, 0)
        val link = activity.findViewById<TextView>(R.id.button_external_content)!!
        // The link's text carries the lowest fare of the connection.
        assertEquals("Fares from 3.50 EUR", link.text.toString())
        link.performClick()
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_tariff_view)?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(activity.getNavigation().currentScreen is TariffListScreen)
        assertEquals("Nordhafen – Flughafen", activity.findViewById<TextView>(R.id.text_tariff_header_title)!!.text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.list_tariff_view)!!
        val adapter = list.adapter as TariffListAdapter
        // The row at position 1 is created and bound straight from the adapter, so it need not be
        // laid out in the list; its price is compared with formatPrice's own output, so the test
        // holds for whatever format that gives.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }.itemView
        assertEquals("Single ticket AC", row.findViewById<TextView>(R.id.text_tariff_name).text.toString())
        assertEquals(TariffListAdapter.formatPrice(350, "EUR"), row.findViewById<TextView>(R.id.text_tariff_price).text.toString())
    }

    @Test
    fun intervalAlertsFromOverviewAndDetails() {
        val app = RuntimeEnvironment.getApplication()
        // The agreement flag is stored before the planner starts, and the test waits for
        // PushRegistrationHandler to report registration before searching.
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        waitFor { PushRegistrationHandler.getInstance().isRegisteredOnServer(app) }
        search(activity)

        // the overview's button: an alert for the request, from its time
        activity.findViewById<View>(R.id.button_push_interval_setup)!!.apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // The begin summary stays empty until the interval screen has loaded, so waiting on it
        // avoids reading a blank.
        waitFor { (activity.getNavigation().currentScreen as? PushIntervalScreen)?.view?.findViewById<ComplexButton>(R.id.push_interval_begin)?.getSummaryText()?.isNotEmpty() == true }
        // 8:10 AM is the request time that planner set.
        assertEquals("8:10 AM", activity.findViewById<ComplexButton>(R.id.push_interval_begin)!!.getSummaryText().toString())
        // Back returns to the overview, so details can open connection 0 next.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // the details' button: an alert from the connection's departure, saved
        details(activity, 0)
        // The details' button first asks in a dialog; its positive button goes on to
        // PushIntervalScreen.
        activity.findViewById<View>(R.id.button_connection_interval_alert)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { (activity.getNavigation().currentScreen as? PushIntervalScreen)?.view?.findViewById<ComplexButton>(R.id.push_interval_begin)?.getSummaryText()?.isNotEmpty() == true }
        assertEquals("Nordhafen – Flughafen", activity.findViewById<TextView>(R.id.push_interval_header)!!.text.toString())
        // 8:20 AM is the departure of connection 0, the S1 at 08:20.
        assertEquals("8:20 AM", activity.findViewById<ComplexButton>(R.id.push_interval_begin)!!.getSummaryText().toString())
        activity.findViewById<View>(R.id.push_interval_save)!!.performClick()
        // Saving returns to the details screen.
        waitFor { activity.getNavigation().currentScreen is ConnectionDetailsScreen }

        // The SHOW_PUSH_CENTER intent opens the subscriptions list, which must hold exactly the
        // one saved alert.
        controller.newIntent(Intent(app, TalnolorApp::class.java).setAction(PushNotifications.SHOW_PUSH_CENTER))
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_subscriptions)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.list_subscriptions)!!.adapter!!.itemCount)
    }

    /** The home screen's planned trips follow the searches made. */
    @Test
    fun searchShowsInHomePlannedTrips() {
        // Set before the app starts, so the dashboard has one module view, which single()
        // requires.
        MainConfig.instance.properties.values["HOME_MODULES"] = "plannedconnections"
        val activity = planner("nordh", "Nordhafen", "flugh", "Flughafen")
        search(activity)
        // Id 0 selects the home tab; planner selects id 1.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 0
        idle()
        val module = (activity.getNavigation().currentScreen as DashboardScreen).moduleController.moduleViews.single() as HomeModulePlannedConnectionsView
        // The module's rows are read by android.R.id.text1, one string per planned trip.
        assertEquals(listOf("Nordhafen → Flughafen"), rows(module, android.R.id.text1))
    }

    @Test
    fun reconLinkSearchesItsConnection() {
        // the U2 from Westend at 08:15 to Marktplatz, as the timetable server's contexts name a ride
        val today = java.time.LocalDate.now()
        // 8 * 60 + 15 = 495, the minute of the day that departure holds; single fails unless
        // exactly one such U2 leaves Westend then.
        val trip = timetable.Timetable.trips(today).single { it.line.name == "U2" && it.calls[0].station.name == "Westend" && it.calls[0].departure == 8 * 60 + 15 }
        // The context is the journey id, $0$1$, then the day as yyyyMMdd (LocalDate's ISO form
        // without dashes) and the time as HHmm.
        val ctx = "${trip.jid}\$0\$1\$" + today.toString().replace("-", "") + "0815"
        // The context is URL-encoded so its $ signs reach the app inside the one ctx query value.
        val activity = start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("talnolor://recon?ctx=" + java.net.URLEncoder.encode(ctx, "UTF-8"))))
        // Same item threshold as search before reading rows.
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_connection)?.adapter?.itemCount ?: 0) > 2 }
        assertTrue(activity.getNavigation().currentScreen is ConnectionOverviewScreen)
        val rows = rows(activity.findViewById(R.id.list_connection)!!, R.id.text_connection_times, R.id.text_connection_products)
        // The first row is the rebuilt ride only: 08:15 to 08:18 and the trip's number from the
        // timetable.
        assertEquals("08:15 – 08:18 | U2 ${trip.number}", rows[0])
    }

    @Test
    fun failedReconLinkTellsWhy() {
        // a context naming no journey of the timetable
        val activity = start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("talnolor://recon?ctx=nojourney%240%241")))
        // showedToast matches the exact text; the app stays on the empty overview.
        waitFor { ShadowToast.showedToast("bad journey id nojourney (PARAMETER)") }
        assertTrue(activity.getNavigation().currentScreen is ConnectionOverviewScreen)
    }

    @Test
    fun tripLinkNamesAreCheckedThenSearched() {
        // S and Z carry the names as typed, not picked stations.
        val activity = start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("talnolor://tp?S=westend&Z=flugh&start=1")))
        // each name as typed: the station of that name to pick, then the search goes on
        for (name in listOf("Westend", "Flughafen")) {
            // The verify screen opens once per name; waiting for exactly one result makes sure the
            // click picks that station.
            waitFor { activity.getNavigation().currentScreen is LocationVerifyFragment && activity.findViewById<RecyclerView>(R.id.list_locations)?.adapter?.itemCount == 1 }
            val list = activity.findViewById<RecyclerView>(R.id.list_locations)!!
            assertEquals(name, rows(list, R.id.text_location_name).single())
            list.getChildAt(0).performClick()
        }
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_connection)?.adapter?.itemCount ?: 0) > 2 }
        // After both picks and the search, the shared request holds the picked stations.
        assertEquals("Westend", ConnectionRequestHolder.get().startLocation!!.name)
        assertEquals("Flughafen", ConnectionRequestHolder.get().targetLocation.name)
    }

    /** The app started with [intent]. */
    private fun start(intent: Intent): TalnolorApp {
        // the host's part: the navigation service the app binds
        val app = RuntimeEnvironment.getApplication()
        // Registered before the activity is built, so its bindService receives this service's
        // binder.
        service = Robolectric.setupService(NavigationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NavigationService::class.java), service.onBind(Intent()))
        // setup() drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        return controller.get()
    }

    /** The planner with a start and a target found by name, at 08:10 on 7 January 2030. */
    private fun planner(start: String, startName: String, target: String, targetName: String): TalnolorApp {
        val activity = start(Intent(Intent.ACTION_MAIN))
        // Id 1 is the planner tab; idle lets the screen change finish before the inputs are looked
        // up.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 1
        idle()
        activity.findViewById<View>(R.id.input_start)!!.performClick()
        idle()
        pickLocation(activity, start, startName)
        activity.findViewById<View>(R.id.input_target)!!.performClick()
        idle()
        pickLocation(activity, target, targetName)
        // The inputs show the picked names, not the typed text.
        assertEquals(startName, activity.findViewById<TextView>(R.id.input_start)!!.text.toString())
        assertEquals(targetName, activity.findViewById<TextView>(R.id.input_target)!!.text.toString())

        // The time button opens a date dialog and, after its OK, a time dialog; each is fetched as
        // the latest dialog, and DatePicker months count from 0.
        activity.findViewById<View>(R.id.button_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return activity
    }

    private fun pickLocation(activity: TalnolorApp, input: String, name: String) {
        // Typing triggers the location search; waiting for one result equal to name keeps the
        // click from picking another place.
        activity.findViewById<EditText>(R.id.input_location)!!.setText(input)
        val results = activity.findViewById<ListView>(R.id.list_location_results)!!
        waitFor { results.adapter?.count == 1 && results.adapter.getItem(0) == name }
        // performItemClick needs a row view; getView builds one for position 0 whether or not the
        // ListView has laid out its children.
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
        idle()
    }

    /** Searches and gives the overview's connections: times, duration and changes, rides. */
    /** Opens the options and picks the first via; the options stay open. */
    private fun addViaInOptions(activity: TalnolorApp, input: String, name: String) {
        // Opens the options screen, where the Via 1 option is found by its title.
        activity.findViewById<View>(R.id.button_options)!!.performClick()
        idle()
        option(activity, "Via 1").performClick()
        idle()
        pickLocation(activity, input, name)
    }

    private fun search(activity: TalnolorApp): List<String> {
        activity.findViewById<View>(R.id.button_search)!!.performClick()
        // More than 2 items must be present before the rows are read.
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_connection)?.adapter?.itemCount ?: 0) > 2 }
        assertTrue(activity.getNavigation().currentScreen is ConnectionOverviewScreen)
        // rows keeps only children holding text_connection_times, so only connection rows count.
        return rows(activity.findViewById(R.id.list_connection)!!, R.id.text_connection_times, R.id.text_connection_info, R.id.text_connection_products)
    }

    /** Opens the connection at [index] and gives its sections. */
    private fun details(activity: TalnolorApp, index: Int): List<String> {
        // Index counts laid-out children holding text_connection_times, not adapter positions.
        val list = activity.findViewById<RecyclerView>(R.id.list_connection)!!
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.text_connection_times) != null }[index].performClick()
        waitFor { (activity.findViewById<ViewGroup>(R.id.list_connection_sections)?.childCount ?: 0) > 0 }
        assertTrue(activity.getNavigation().currentScreen is ConnectionDetailsScreen)
        return rows(activity.findViewById(R.id.list_connection_sections)!!, R.id.text_section_departure, R.id.text_section_name, R.id.text_section_arrival)
    }

    /**
     * Measures and lays out the list at a fixed 1000×4000 so a RecyclerView has child views to
     * read; children lacking the first field are dropped, and each kept row joins its fields'
     * texts with " | ", as in "08:20 – 08:50 | 30 min, 1 change | S1 31010 › 42 33005".
     */
    private fun rows(list: ViewGroup, vararg fields: Int): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(fields[0]) != null }
            .map { row -> fields.joinToString(" | ") { row.findViewById<TextView>(it).text.toString() } }
    }

    /**
     * Searches options_container for a ComplexButton with that title; !! fails the test when none
     * matches.
     */
    private fun option(activity: TalnolorApp, title: String): View =
        find(activity.findViewById(R.id.options_container)!!) { it is ComplexButton && it.findViewById<TextView>(R.id.text_complex_button_title).text.toString() == title }!!

    /**
     * Depth-first, parent before children; returns the first match, or null when no view passes.
     */
    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round moves the main looper's clock 50 ms and runs what is due, then sleeps 20 ms of
     * real time for work off the main thread. 200 rounds cover 10 s of looper time; after the
     * last, one more idle and a check that fails with "timed out".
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
            // Started once for the class; its URL reaches the app's configuration through a system
            // property set before any activity starts.
            server = TimetableServer().start()
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
            // the details guide their connection
            System.setProperty("talnolor.config.NAVIGATION_TYPE", "2")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Clearing both properties keeps them from reaching other test classes.
            server.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
            System.clearProperty("talnolor.config.NAVIGATION_TYPE")
        }
    }
}
