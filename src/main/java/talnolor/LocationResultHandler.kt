package talnolor

import android.content.Context

/**
 * Puts a location chosen for a request slot into the request of [holder]: 100 start, 200 target,
 * 300+ vias, 400+ avoided places; other ids change nothing.
 */
class LocationResultHandler<T : RequestParams>(private val context: Context?, private val holder: StateStore<T>, private val extra: Any?) {
    fun handleResult(resultId: Int, location: Location?) {
        holder.modify {
            val trip = this as? TripRequest
            when (resultId) {
                100 -> startLocation = location
                200 -> trip?.targetLocation = location
                in 300 until 400 -> trip?.viaLocations?.takeIf { resultId - 300 < it.size }?.set(resultId - 300, location)
                in 400 until 500 -> trip?.antiViaLocations?.takeIf { resultId - 400 < it.size }?.set(resultId - 400, location)
            }
        }
    }

    fun setLocation(resultId: Int, location: Location?) = handleResult(resultId, location)
}

typealias JourneyTableLocationListUpdater<T> = LocationResultHandler<T>
