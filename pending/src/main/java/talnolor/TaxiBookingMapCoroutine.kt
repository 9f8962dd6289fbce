/*
 * Zooms the booking map to a single endpoint: the start location when no target is set, or the
 * target when no start is set.
 */
package talnolor

import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.data.MapData
import de.talnolor.tariff.xbook.ui.TaxiBookingScreen

class TaxiBookingMapCoroutine(
    val bookingState: RequestParams,
    val screen: TaxiBookingScreen
) {

    suspend fun run() {
        val targetLocation = bookingState.targetLocation
        // Map data is loaded with START or DESTINATION styling and awaited before zooming. When
        // both locations are set, or neither is, nothing loads and the map is not zoomed.
        val data = if (targetLocation == null) {
            bookingState.startLocation?.let {
                val deferred = screen.getMapViewModel()
                    .loadMapDataAsync(it, MapStyling(locationParamsType = LocationParamsType.START))
                deferred.await() as MapData?
            }
        } else if (bookingState.startLocation == null) {
            val deferred = screen.getMapViewModel()
                .loadMapDataAsync(targetLocation, MapStyling(locationParamsType = LocationParamsType.DESTINATION))
            deferred.await() as MapData?
        } else null
        data?.let {
            screen.getMapViewModel().zoom(it, false)
        }
    }
}
