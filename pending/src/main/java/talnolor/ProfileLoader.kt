package talnolor

import android.content.Context
import androidx.activity.ComponentActivity
import de.talnolor.app.Connectivity

object ProfileLoader {
    /**
     * Blocks the calling thread until the fetch ends; a failed Result is rethrown by getOrThrow.
     */
    fun loadProfileSync(context: ComponentActivity, location: Location): Location =
        runBlocking { fetchOnline(location, context) }.getOrThrow()

    /**
     * Fetches the profile for the provided Location.
     *
     * @return the result, or a failure if the device is offline
     */
    suspend fun fetchWithOfflineCheck(context: Context, location: Location, option: Int?, flag: Boolean): Result<Location> =
        if (Connectivity.getInstance().isOffline()) Result.failure(ErrorWithMessage(RequestErrorType.DEVICE_OFFLINE, null))
        else withContext(CoroutineDispatchers.io) {
            // Runs on the I/O dispatcher; the offline check above returns DEVICE_OFFLINE without
            // any lookup.
            location.getFullLocation(option)
        }

    /**
     * Always passes a null option.
     */
    suspend fun fetchOnline(location: Location, context: Context, flag: Boolean = false) = fetchWithOfflineCheck(context, location, null, flag)
}
