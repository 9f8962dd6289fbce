package talnolor

/**
 * Replaces the flyout's pending service area request with a new one for the given text.
 */
class MapLabelUpdater(private val flyout: MapLocationFlyout, private val text: String) : Runnable {
    override fun run() {
        val mapViewModel = flyout.mapViewModel
        // Detaching the previous callback first keeps at most one service area request attached to
        // the view model.
        if (flyout.pendingCallback != null) {
            flyout.pendingCallback!!.detach(mapViewModel)
            flyout.pendingCallback = null
        }
        val serviceName = flyout.mapConfiguration.name
        val mapViewport = flyout.mapState.viewport
        val serviceAreaLoadingCallback = getServiceArea(flyout.context, serviceName, text, mapViewport)
        flyout.pendingCallback = serviceAreaLoadingCallback
        serviceAreaLoadingCallback.attach(mapViewModel)
    }
}
