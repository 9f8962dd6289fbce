package talnolor

import de.talnolor.android.DeepLinkHandler
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking

/**
 * Looks up the location a link names by its id (LocDetails on the timetable server) and shows it on
 * the map; the loading dialog closes when it is shown. An interrupted look-up (dialog cancelled)
 * shows nothing; a location the server doesn't tell is shown by its id.
 */
class LocationQueryRunnable(private val handler: DeepLinkHandler, private val locationId: String) : Runnable {
    override fun run() {
        val query = Location.Builder().apply { extId = locationId; isToRefine = true }.build()
        val location = runCatching {
            runBlocking { RepositoryProvider.getLocationService(handler.activity).locationDetails(query, null, false) }
        }.getOrNull() ?: query
        if (Thread.currentThread().isInterrupted) {
            return
        }
        AppUtils.runOnUiThread {
            handler.dialog?.dismiss()
            handler.showMap(null, location)
        }
    }
}
