package talnolor

import de.talnolor.android.DeepLinkHandler
import de.talnolor.utils.AppUtils

/**
 * Hands a connection link's request (its reconstruction context or storage id) to the trip planner,
 * which rebuilds the connection with it; the loading dialog closes then.
 */
class ReconstructionRunnable(private val handler: DeepLinkHandler, private val request: TripRequest) : Runnable {
    override fun run() {
        AppUtils.runOnUiThread {
            handler.pendingDialog?.dismiss()
            val screenRequest = ScreenRequest.Builder()
            screenRequest.connectionRequest = request
            screenRequest.options.setAutoStart(true)
            screenRequest.show(handler.navigator)
        }
    }
}
