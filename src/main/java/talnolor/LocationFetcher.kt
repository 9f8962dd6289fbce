package talnolor

import android.content.Context
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.PositioningListener

/**
 * Finds the device's position for a widget ([fetch]) with the app's location service; keeps it
 * ([position]) and the last request error of the search that follows ([requestError]).
 */
class LocationFetcher(val context: Context, private val locationService: LocationService, val storage: WidgetStorage) {
    var requestError: ErrorMessage.RequestErrorType = ErrorMessage.RequestErrorType.NONE
    var position: GeoPositioning? = null
        private set

    /** How a position search and the station search after it ended. */
    enum class LocationResultState {
        RESULT_OK, POSITION_FOUND, POSITION_INACCURATE, NO_DATA, INET_ERROR, ERROR;

        /** The request error of an [ERROR]. */
        var errorType: ErrorMessage.RequestErrorType = ErrorMessage.RequestErrorType.UNKNOWN
    }

    /** Asks the location service for the device's position (its last known one; [waitForFix] is not told apart). */
    fun fetch(waitForFix: Boolean): LocationResultState {
        var state = LocationResultState.POSITION_INACCURATE
        locationService.requestLocation(PositioningClient(object : PositioningListener {
            override fun onLocationFound(positioning: GeoPositioning) {
                position = positioning
                state = LocationResultState.POSITION_FOUND
            }

            override fun onError(error: PositioningListener.ErrorCode) {
                state = LocationResultState.POSITION_INACCURATE
            }

            override fun onTimeout() {
                state = LocationResultState.POSITION_INACCURATE
            }
        }))
        return state
    }
}
