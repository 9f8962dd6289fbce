/*
 * Launches the main activity against a timetable server shared by the class. A last known GPS
 * position is put in place before the activity starts, and the tests then look for their modules
 * on the DashboardScreen. Tests arrange the home screen through its editor and switch stacks with
 * NavigationAction.execute. Some add History entries or set HOME_MODULES before startup to choose
 * the modules shown. waitFor advances the main looper's clock in 20 ms steps and returns silently
 * on timeout, so the assertion or `!!` that follows reports the failure.
 */
package talnolor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.NavigationAction
import de.talnolor.data.history.History
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.LocationCallback
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.GeoPositioning
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.Timetable
import timetable.TimetableServer
import java.time.Duration

/** The home screen: its modules from the app's start, as the home screen editor arranges them. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Before
    fun forgetEarlierApplication() {
        // The view model factory keeps the application of the test that first asked for it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The default position lies near the timetable's stations, where Marktplatz comes first; two
     * tests pass 52.6, 13.2 instead, which is far from them.
     */
    private fun startAtPosition(latitude: Double = 52.5161, longitude: Double = 13.3879): TalnolorApp {
        // The URL goes into MainConfig's property values before the activity is created, so every
        // start asks this class's server.
        MainConfig.instance.properties.values["URL_HCI_SERVER"] = server.url
        // Only create() runs here: the activity's application is needed to grant the permission
        // and set the last known location before start and resume run.
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).create()
        val app = controller.get().application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        }
        // A last known location, not a simulated update, so the position is already there when the
        // modules ask for it.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position)
        controller.start().postCreate(null).resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 500) {
            // idleFor moves the looper clock on by 20 ms, so delayed posts run as well. The real
            // 20 ms sleep lets work off the main thread progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun modulesShowFromStartAndFollowEditor() {
        val activity = startAtPosition()
        val dashboard = activity.getNavigation().currentScreen as DashboardScreen
        // The first three modules in the default layout, in that order.
        assertEquals(listOf(HomeModuleNearbyDeparturesView::class, HomeModuleNearbyPoiView::class, HomeModuleShortcutsView::class),
            dashboard.moduleController.moduleViews.take(3).map { it::class })

        // The editor is opened through the dashboard's own menu action, found by its title
        // resource.
        dashboard.menuActions.first { it.titleResId == R.string.haf_title_home_screen_editor }.run()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = activity.getNavigation().currentScreen as HomeScreenEditorFragment
        val list = editor.recyclerView
        // The nearby POIs are hidden, the shortcuts moved to the top.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.home_module_editor_toggle).performClick()
        // moveModule is called on the adapter directly, without a drag gesture.
        editor.adapter.moveModule(1, 0)
        // Leaving the editor raises a dialog, which the test confirms with its positive button
        // before reading the home screen again.
        activity.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.getNavigation().currentScreen as DashboardScreen
        val modules = home.moduleController.moduleViews.map { it::class }
        assertEquals(listOf(HomeModuleShortcutsView::class, HomeModuleNearbyDeparturesView::class), modules.take(2))
        assertTrue(HomeModuleNearbyPoiView::class !in modules)
        // The nearby departures module pages through the stations near the position (timetable server).
        val module = home.moduleController.moduleViews.filterIsInstance<HomeModuleNearbyDeparturesView>().single()
        waitFor { module.departureData!!.fragments.isNotEmpty() }
        assertEquals("Marktplatz", module.departureData!!.items.first().name)
    }

    @Test
    fun homeComesBackAfterItsPagesWereLaidOut() {
        val activity = startAtPosition()
        val module = (activity.getNavigation().currentScreen as DashboardScreen).moduleController.moduleViews.filterIsInstance<HomeModuleNearbyDeparturesView>().single()
        waitFor { module.departureData!!.fragments.isNotEmpty() }
        val root = activity.window.decorView
        // Measures the decor view at exactly 1080 × 1920 and lays it out. It then idles so work
        // posted during layout runs before the next step.
        fun layOut() {
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Layout runs on the home screen, in the editor and after going back, so each screen has
        // laid-out views at the moment it is left or shown.
        layOut()
        activity.getNavigation().currentScreen!!.menuActions.first { it.titleResId == R.string.haf_title_home_screen_editor }.run()
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        layOut()
        assertTrue(activity.getNavigation().currentScreen is DashboardScreen)
    }

    /**
     * Expects exactly one module of type T on the current dashboard; single() throws when there is
     * none or more than one.
     */
    private inline fun <reified T> module(activity: TalnolorApp): T =
        (activity.getNavigation().currentScreen as DashboardScreen).moduleController.moduleViews.filterIsInstance<T>().single()

    /**
     * The looper is drained after the action so the new screen exists before the caller looks for
     * it.
     */
    private fun show(activity: TalnolorApp, action: NavigationAction) {
        action.execute(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nearbyDeparturesShowAgainAfterThePlanner() {
        val activity = startAtPosition()
        waitFor { module<HomeModuleNearbyDeparturesView>(activity).departureData!!.fragments.isNotEmpty() }
        show(activity, ConnectionSearch)
        show(activity, Home)
        // After the planner and back on Home, the departures module has to load its pages again
        // before Marktplatz can be read.
        waitFor { module<HomeModuleNearbyDeparturesView>(activity).departureData!!.fragments.isNotEmpty() }
        assertEquals("Marktplatz", module<HomeModuleNearbyDeparturesView>(activity).departureData!!.items.first().name)
    }

    @Test
    fun takeMeThereFollowsTheFavourites() {
        // Added before startup, so the history holds Westend when the Take me module is built.
        History.add(Location("Westend", LocationType.STATION, GeoPoint(52511000, 13345000)))
        // Set before startPosition, which creates the activity that reads the modules.
        MainConfig.instance.properties.values["HOME_MODULES"] = "takeme"
        val activity = startAtPosition()
        // The list view is kept from before the stack switch, and the assertion reads this same
        // view object after coming back.
        val places = module<HomeModuleTakeMeView>(activity).takeMeList!!
        show(activity, Favorites)
        val list = activity.findViewById<ListView>(R.id.list_history)!!
        // The listener is called directly with a null view, position 0 and id 0, the first history
        // row.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        show(activity, Home)
        assertEquals(listOf("Westend"), (0 until places.childCount).map { (places.getChildAt(it) as Button).text.toString() })
    }

    @Test
    fun plannedTripTappedShowsItsOwnConnections() {
        // Looks up the timetable's station id by name; single() throws if the name is missing or
        // repeated.
        fun station(name: String) = Location(name, LocationType.STATION, extId = Timetable.stations.single { it.name == name }.id)
        History.add(TripRequest(station("Südpark"), station("Flughafen"), null))
        History.add(TripRequest(station("Rathaus"), station("Nordhafen"), null))
        MainConfig.instance.properties.values["HOME_MODULES"] = "plannedconnections"
        val activity = startAtPosition()
        fun header() = activity.findViewById<TextView>(R.id.connection_overview_summary_header)?.text?.toString()
        // the first trip searched from the favourites' trips
        show(activity, Favorites)
        ((activity.findViewById<ViewGroup>(R.id.tabhost_history)!!.getChildAt(0) as ViewGroup).getChildAt(0) as TabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.list_history)!!
        // Row 0 opens Rathaus – Nordhafen, the trip added last.
        list.onItemClickListener.onItemClick(list, null, 0, 0)
        waitFor { header() == "Rathaus – Nordhafen" }
        // the other one tapped on Home shows its own connections, not the planner's last ones
        show(activity, Home)
        val trips = module<HomeModulePlannedConnectionsView>(activity).content.getChildAt(0) as RecyclerView
        // A measure spec of 0 is UNSPECIFIED, and the 1000 × 1000 layout makes the RecyclerView
        // create child views for its rows.
        trips.measure(0, 0)
        trips.layout(0, 0, 1000, 1000)
        (0 until trips.childCount).map { trips.getChildAt(it) as TextView }.single { it.text.toString() == "Südpark → Flughafen" }.performClick()
        waitFor { header() == "Südpark – Flughafen" }
        assertEquals("Südpark – Flughafen", header())
    }

    @Test
    fun nearbySaysNothingIsNearAKnownPosition() {
        // far from the timetable's stations
        val activity = startAtPosition(52.6, 13.2)
        val message = module<HomeModuleNearbyPoiView>(activity).findViewById<TextView>(R.id.home_module_error_text)
        waitFor { message.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.haf_no_locations_nearby), message.text.toString())
    }

    @Test
    fun nearbyPoisFetchAgainAfterSmallStepsAddUpTo100() {
        val activity = startAtPosition(52.6, 13.2)
        val view = module<HomeModuleNearbyPoiView>(activity)
        waitFor { view.findViewById<TextView>(R.id.home_module_error_text).visibility == View.VISIBLE }
        // Kept to compare by identity after the fixes.
        val fetched = view.lastUpdate
        // three fixes 67 apart, 200 from the first
        for (i in 1..3) {
            // Each fix lies 0.0006° of latitude north of the one before; it has accuracy 10 and
            // status FOUND.
            view.onLocationChanged(GeoPositioning(GeoPoint(52.6 + i * 0.0006, 13.2), 10), LocationCallback.Status.FOUND, false)
        }
        // A different lastUpdate object shows the module fetched again once the steps added up.
        assertTrue(view.lastUpdate !== fetched)
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the class; the URL is set at each startPosition, not through system
            // properties.
            server = TimetableServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
