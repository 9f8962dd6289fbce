package de.talnolor.maps

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.CameraEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import talnolor.GeoPoint
import talnolor.StationTableScreen

@RunWith(RobolectricTestRunner::class)
class MobilityMapTest {

    @Test
    fun mobilityMapShowsTheStopsAndServiceAreasOfItsArea() {
        val activity = MapsTestSupport.startApp()
        val screen = MapsTestSupport.openMap(activity, MobilityMap)
        // The configuration key identifies which map the screen has set up.
        assertEquals("mobilitymap", screen.viewModel.mapConfiguration.value!!.key)

        // The map's camera settles on the west of the town (Play services would report it).
        screen.mapComponentViewModel.onCameraChange(CameraEvent(arrayOf(GeoPoint(52.505, 13.34), GeoPoint(52.54, 13.38)), 14f, GeoPoint(52.52, 13.36)))
        // A missing "mobility" group counts the same as an empty one, so the wait keeps polling
        // until stops arrive.
        MapsTestSupport.waitFor("the stops") { screen.mapComponent.shows["mobility"]?.isNotEmpty() == true }
        val stops = screen.mapComponent.shows["mobility"]!!.flatMap { data -> data.locations.map { it.location.name } }
        // Sorting makes the check independent of the order in which data groups or tiles arrive.
        assertEquals(listOf("Nordhafen", "Talnolor Hauptbahnhof", "Westend"), stops.sorted())
        assertTrue(screen.mapComponent.shows["mobility"]!!.all { data -> data.locations.all { it.icon != null } })
        // The sharing group shows the areas the lines serve there (geo features).
        val areas = screen.mapComponent.shows["mobility"]!!.flatMap { it.mapShapes }.map { (it as MapGeometry).title }
        // Null titles become empty strings before sorting, so an untitled area would fail the
        // comparison as "".
        assertEquals(listOf("Line 42 area", "Line S1 area", "Line U2 area"), areas.map { it.orEmpty() }.sorted())
    }

    @Test
    fun tappedStopShowsItsFlyoutAndItsBoard() {
        val activity = MapsTestSupport.startApp()
        val screen = MapsTestSupport.openMap(activity, MobilityMap)
        // A tighter camera at zoom 15 around the town centre brings Marktplatz into the stops.
        // single fails if that stop appears twice or not at all.
        screen.mapComponentViewModel.onCameraChange(CameraEvent(arrayOf(GeoPoint(52.505, 13.37), GeoPoint(52.53, 13.40)), 15f, GeoPoint(52.516, 13.388)))
        MapsTestSupport.waitFor("the stops") { screen.mapComponent.shows["mobility"]?.isNotEmpty() == true }
        val stop = screen.mapComponent.shows["mobility"]!!.flatMap { it.locations }.single { it.location.name == "Marktplatz" }.location

        // a tap on the stop: its flyout with its name and its buttons
        screen.mapComponentViewModel.onLocationClicked(LocationGeoEvent(stop))
        MapsTestSupport.waitFor("the flyout") { screen.requireView().findViewById<View>(R.id.map_flyout).isShown }
        val flyout = screen.requireView().findViewById<View>(R.id.map_flyout)
        assertEquals("Marktplatz", flyout.findViewById<TextView>(R.id.location_name).text.toString())
        // isShown needs the view and all its ancestors visible, so this also confirms that the
        // flyout itself is still open.
        val buttons = listOf(R.id.button_map_flyout_mobilitymap_stboard, R.id.button_map_flyout_mobilitymap_as_start, R.id.button_map_flyout_mobilitymap_as_destination)
        assertTrue(buttons.all { flyout.findViewById<View>(it).isShown })

        // its board
        flyout.findViewById<View>(R.id.button_map_flyout_mobilitymap_stboard).performClick()
        MapsTestSupport.waitFor("the board") { activity.getNavigation().currentScreen is StationTableScreen }
        // The board is checked through the activity title, which must be the stop's name.
        assertEquals("Marktplatz", activity.title.toString())
    }

    @Test
    fun mapLinksShowTheMobilityMapFromTheStart() {
        // Built without MapsTestSupport.startApp, so the main looper is not idled first; the wait
        // below drives it instead.
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://map?X=13388000&Y=52516000"))).setup().get()
        // The as? cast keeps the wait polling while some other screen is still current.
        MapsTestSupport.waitFor("the map screen") { (activity.getNavigation().currentScreen as? MapScreen)?.viewModel?.mapConfiguration?.value != null }
        val screen = activity.getNavigation().currentScreen as MapScreen
        assertEquals("mobilitymap", screen.viewModel.mapConfiguration.value!!.key)
        // The link's Y value is the expected point's first argument and X its second, both as
        // whole numbers. The bounds must be that single point.
        assertEquals(listOf(GeoPoint(52516000, 13388000)), screen.viewModel.currentZoomPosition()!!.bounds)

        // a station's id: the station looked up (LocDetails), shown with its flyout
        val second = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://map?locationId=8000006"))).setup().get()
        MapsTestSupport.waitFor("the station's flyout") {
            (second.getNavigation().currentScreen as? MapScreen)?.view?.findViewById<View>(R.id.map_flyout)?.isShown == true
        }
        // The !! holds because the wait above only ends once the current screen is a MapScreen
        // with a view.
        val flyout = second.getNavigation().currentScreen!!.requireView().findViewById<View>(R.id.map_flyout)
        assertEquals("Rathaus", flyout.findViewById<TextView>(R.id.location_name).text.toString())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
