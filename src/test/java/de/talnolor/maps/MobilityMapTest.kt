package de.talnolor.maps

import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.data.MapGeometry
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.CameraEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.GeoPoint

@RunWith(RobolectricTestRunner::class)
class MobilityMapTest {

    @Test
    fun mobilityMapShowsTheStopsAndServiceAreasOfItsArea() {
        val activity = MapsTestSupport.startApp()
        MobilityMap.execute(activity)
        MapsTestSupport.waitFor("the map screen") { activity.getNavigation().currentScreen is MapScreen }
        val screen = activity.getNavigation().currentScreen as MapScreen
        MapsTestSupport.waitFor("the map setup") { screen.viewModel.mapConfiguration.value != null }
        assertEquals("mobilitymap", screen.viewModel.mapConfiguration.value!!.key)

        // The map's camera settles on the west of the town (Play services would report it).
        screen.mapComponentViewModel.onCameraChange(CameraEvent(arrayOf(GeoPoint(52.505, 13.34), GeoPoint(52.54, 13.38)), 14f, GeoPoint(52.52, 13.36)))
        MapsTestSupport.waitFor("the stops") { screen.mapComponent.shows["mobility"]?.isNotEmpty() == true }
        val stops = screen.mapComponent.shows["mobility"]!!.flatMap { data -> data.locations.map { it.location.name } }
        assertEquals(listOf("Nordhafen", "Talnolor Hauptbahnhof", "Westend"), stops.sorted())
        assertTrue(screen.mapComponent.shows["mobility"]!!.all { data -> data.locations.all { it.icon != null } })
        // The sharing group shows the areas the lines serve there (geo features).
        val areas = screen.mapComponent.shows["mobility"]!!.flatMap { it.mapShapes }.map { (it as MapGeometry).title }
        assertEquals(listOf("Line 42 area", "Line S1 area", "Line U2 area"), areas.map { it.orEmpty() }.sorted())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
