package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.tracking.TrackingProduct

/**
 * Tracking Callback that sends received [TrackingProduct] to the Tracker for the given [event].
 */
class ProductEventTrackingCallback(private val event: String?) : TrackingProduct.TrackingProductLoadedCallback {
    /**
     * A null event is passed to the tracker unchanged, once per loaded product.
     */
    override fun onTrackingProductLoaded(trackingProduct: TrackingProduct) {
        Tracking.getTracker().trackCartEvent(event, trackingProduct)
    }
}
