package de.talnolor.maps

import de.talnolor.app.menu.navigationactions.LiveMap
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.JourneyGeoEvent
import talnolor.MapUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        val screen = MapsTestSupport.openMap(activity, LiveMap)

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

    @Test
    fun tappedTrainShowsItsFlyoutAndTheMapFollowsIt() {
        val activity = MapsTestSupport.startApp()
        val screen = MapsTestSupport.openMap(activity, LiveMap)
        screen.mapComponentViewModel.onCameraChange(CameraEvent(arrayOf(GeoPoint(52.50, 13.38), GeoPoint(52.53, 13.42)), 14f, GeoPoint(52.515, 13.40)))
        MapsTestSupport.waitFor("the trains") { screen.mapComponent.journeys.isNotEmpty() }

        // A tap on the U2 between Marktplatz and Rathaus opens its flyout with the stops it runs between.
        screen.mapComponentViewModel.onJourneyClicked(JourneyGeoEvent(screen.mapComponent.journeys.single { it.journey.name == "U2 32018" }))
        MapsTestSupport.waitFor("the flyout") { screen.requireView().findViewById<View>(R.id.map_flyout).isShown }
        val flyout = screen.requireView().findViewById<View>(R.id.map_flyout)
        assertEquals("Marktplatz", flyout.findViewById<TextView>(R.id.textview_train_flyout_prev_stop_name).text.toString())
        assertEquals("Rathaus", flyout.findViewById<TextView>(R.id.textview_train_flyout_next_stop_name).text.toString())

        // Following loads the journey's details (its stops' area) and the map follows it.
        flyout.findViewById<View>(R.id.button_map_flyout_livemap_train_position).performClick()
        MapsTestSupport.waitFor("following") { screen.followTrainHandler.state.isFollowing }
        assertEquals(MapUiState.FOLLOW, screen.viewModel.flyoutMapState.value)

        // A tap on the map closes the flyout, and the closed flyout no longer acts on the map's state.
        screen.mapComponentViewModel.onMapClicked(GeoEvent(GeoPoint(52.51, 13.39)))
        MapsTestSupport.waitFor("the flyout closed") { !flyout.isShown }
        screen.viewModel.clearSelection(MapUiState.FREE)
        assertFalse(screen.requireView().findViewById<View>(R.id.livemap_recenter_button).isShown)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
