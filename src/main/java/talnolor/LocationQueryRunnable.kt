package talnolor

import de.talnolor.android.DeepLinkHandler
import de.talnolor.utils.AppUtils

/**
 * Looks up the location a link names by its id and shows it on the map; the loading dialog closes
 * when it is shown. An interrupted look-up (dialog cancelled) shows nothing.
 */
class LocationQueryRunnable(private val handler: DeepLinkHandler, private val locationId: String) : Runnable {
    override fun run() {
        val location = Location.Builder().apply { extId = locationId; isToRefine = true }.build()
        if (Thread.currentThread().isInterrupted) {
            return
        }
        AppUtils.runOnUiThread {
            handler.dialog?.dismiss()
            handler.showMap(null, location)
        }
    }
}
