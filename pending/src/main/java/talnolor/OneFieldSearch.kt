/*
 * Runs a one-field search through an HciTripService created on each call, passing the position's
 * point and accuracy, and wraps the list in a Result. A null query or a null reply gives an empty
 * list.
 */
package talnolor

import android.content.Context
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.LocationUtils

object OneFieldSearch {
    suspend fun search(context: Context, s: String?, positioning: GeoPositioning?): Result<List<RequestParams>> {
        return runCatching {
            val conn: HciTripService = HciTripService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
            if (s == null) {
                emptyList()
            } else {
                val point = positioning?.point
                val accuracy = LocationUtils.getAccuracyInMeters(positioning)
                conn.oneFieldSearch(s, point, accuracy) ?: emptyList()
            }
        }.onFailure {
            // Unrecoverable errors are rethrown to the caller, while recoverable ones are printed
            // and stay in the failed Result.
            if (!ExceptionUtils2.isRecoverable(it)) throw it
            it.printStackTrace()
        }
    }
}
