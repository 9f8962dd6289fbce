package de.talnolor.maps

import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.CameraEvent
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.GeoPoint

@RunWith(RobolectricTestRunner::class)
class LiveMapTest {

    @Test
    fun liveMapShowsTheTrainsRunningInItsArea() {
        val activity = MapsTestSupport.startApp()
        LiveMap.execute(activity)
        MapsTestSupport.waitFor("the map screen") { activity.getNavigation().currentScreen is MapScreen }
        val screen = activity.getNavigation().currentScreen as MapScreen
        MapsTestSupport.waitFor("the map setup") { screen.viewModel.mapConfiguration.value != null }

        // The camera settles on the town centre at 08:10 (the timetable server's clock).
        screen.mapComponentViewModel.onCameraChange(CameraEvent(arrayOf(GeoPoint(52.50, 13.38), GeoPoint(52.53, 13.42)), 14f, GeoPoint(52.515, 13.40)))
        MapsTestSupport.waitFor("the trains") { screen.mapComponent.journeys.isNotEmpty() }
        val journeys = screen.mapComponent.journeys
        // Loaded by map tiles: those that hold the area, each train once.
        assertEquals(journeys.size, journeys.map { it.journey.name }.toSet().size)
        // The U2 that left Westend at 08:05 runs from Marktplatz to Rathaus.
        val u2 = journeys.single { it.journey.name == "U2 32018" }
        assertEquals("Marktplatz", u2.prevStop!!.location.name)
        assertEquals("Rathaus", u2.nextStop!!.location.name)
        assertEquals("Ostbahnhof", u2.journey.destination)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
