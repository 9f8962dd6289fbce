/*
 * Drives the taxi booking map end to end under Robolectric. A signed-in token is stored, the
 * booking details screen is pushed, and a TaxiMapClickListener built from a fixed target opens the
 * BookingMapScreen. The test waits until the map component shows the target and checks that the
 * zoom target holds only that point. It then listens for the map's fragment result on the parent
 * fragment manager, presses the back button, and checks the coordinates that come back. Every wait
 * goes through MapsTestSupport.waitFor, which runs the main looper until the condition holds.
 */
package de.talnolor.maps

import android.view.View
import android.widget.Button
import de.talnolor.android.R
import de.talnolor.utils.JsonParcel
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.BookingMapScreen
import talnolor.CoordinatesPayload
import talnolor.GeoPoint
import talnolor.Location
import talnolor.MapParams
import talnolor.SecureStore
import talnolor.TaxiBookingDetailsFragment
import talnolor.TaxiMapClickListener
import talnolor.navigate

@RunWith(RobolectricTestRunner::class)
class BookingMapTest {

    @Test
    fun theTaxiBookingsMapShowsItsTargetAndItsBackButtonHandsItOn() {
        val activity = MapsTestSupport.startApp()
        val target = Location.Builder().apply { name = "Ostbahnhof"; geoPoint = GeoPoint(52.5103, 13.4348) }.build()
        // Only the target is passed in, and only zooming to the target is on. So the zoom bounds
        // below are the target alone, and the returned start is null.
        val params = MapParams(target, shouldZoomToStartLocation = false, shouldZoomToTargetLocation = true)
        // The taxi booking's details (signed in at the sales platform), whose map button opens the booking map.
        SecureStore.write(activity, "de.talnolor.auth.TOKEN", "token")
        activity.getNavigation().navigate(TaxiBookingDetailsFragment(), 7)
        MapsTestSupport.waitFor("the booking details") { activity.findViewById<View>(R.id.button_map) != null }
        val details = activity.getNavigation().currentScreen as TaxiBookingDetailsFragment
        // The listener is called directly with a null view instead of clicking the button. The
        // details fragment found above is the screen it acts from.
        TaxiMapClickListener(details, params).onClick(null)
        MapsTestSupport.waitFor("the booking map") { activity.getNavigation().currentScreen is BookingMapScreen }
        val map = activity.getNavigation().currentScreen as BookingMapScreen

        MapsTestSupport.waitFor("the map setup") { map.viewModel.mapConfiguration.value != null }
        // The target shows on the map, and the map goes to it.
        MapsTestSupport.waitFor("the target") { map.mapComponent.shows["data"]?.any { data -> data.locations.any { it.location.geoPoint == target.geoPoint } } == true }
        // The bounds must be exactly the target's single point. With shouldZoomToStartLocation
        // false, no start point joins it.
        assertEquals(listOf(target.geoPoint), map.viewModel.zoomTarget.value!!.peek().bounds)

        // The back button hands the coordinates on to the screen below and goes back to it.
        var result: CoordinatesPayload? = null
        // The listener is registered before the back click so that the result set on leaving is
        // caught. The activity is its lifecycle owner. The bundle's JsonParcel is unwrapped down
        // to the CoordinatesPayload.
        map.parentFragmentManager.setFragmentResultListener(BookingMapScreen.FRAGMENT_RESULT, activity) { _, bundle ->
            result = (bundle.getParcelable<JsonParcel>(BookingMapScreen.RESULT_COORDINATES)!!.content as JsonParcel.Payload.FromSerializableX<*>).data as CoordinatesPayload
        }
        val back = map.requireView().findViewById<Button>(R.id.button_back)
        assertEquals("Back", back.text.toString())
        back.performClick()
        // The === check means the screen below must be the same details fragment instance found
        // earlier, not a new one.
        MapsTestSupport.waitFor("the screen below") { activity.getNavigation().currentScreen === details }
        assertEquals(target.geoPoint, result!!.target)
        assertNull(result!!.start)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() {
            // The servers' URLs are set as system properties once for the class, before any app
            // start reads talnolor.config.*.
            MapsTestSupport.startServers()
            // The key store provider is installed once here, before the test's SecureStore.write.
            AndroidKeyStoreProvider.install()
        }
    }
}
