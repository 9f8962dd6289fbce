/*
 * On click, opens the booking map screen for the taxi map type, passing the target location and
 * both zoom flags from mapParams.
 */
package talnolor

import android.view.View

class TaxiMapClickListener(
    val screen: TaxiBookingDetailsFragment,
    val mapParams: MapParams
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // No start location, filter mode, class name, location field or forwarded arguments are
        // passed, and only map locations are not restricted.
        NavigationHelper.navigator(screen).navigate(
            BookingMapScreen.ArgsFactory.newInstance(
                onlyMapLocations = false,
                mapType = "taxi_deutschland",
                startLocation = null,
                targetLocation = mapParams.targetLocation,
                filterMode = null,
                shouldZoomToStartLocation = mapParams.shouldZoomToStartLocation,
                shouldZoomToTargetLocation = mapParams.shouldZoomToTargetLocation,
                className = null,
                locationField = null,
                forwardedArgs = null
            ),
            7
        )
    }
}
