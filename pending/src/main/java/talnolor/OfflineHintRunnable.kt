package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.maps.view.MapHintContainerView

/**
 * A [Runnable] that shows or removes the offline hint of a [MapHintContainerView].
 *
 * When called, this runnable either removes the tagged offline view when [showOffline] is true,
 * otherwise adds it when it doesn't exist.
 *
 * @property mapView the map view container the runnable runs on.
 * @property showOffline if `true`, remove the offline notification view, add otherwise.
 */
class OfflineHintRunnable(
    val mapView: MapHintContainerView,
    val showOffline: Boolean,
) : Runnable {
    override fun run() {
        // Looking the hint up by tag keeps at most one offline hint in the container, however
        // often this runs.
        val view = mapView.findViewWithTag<View>(OFFLINE_TAG)
        if (showOffline) {
            if (view != null) {
                mapView.removeView(view)
            }
        } else {
            // Only added when absent, so repeated runs do not stack hints.
            if (view == null) {
                val context = mapView.context
                val hintView = MapHintContainerView.createHintView(
                    mapView,
                    context,
                    null,
                    R.string.haf_map_notification_offline,
                    OFFLINE_TAG,
                    2
                )
                // createHintView may return null; then nothing is added.
                if (hintView != null) {
                    mapView.addView(hintView)
                }
            }
        }
    }

    private companion object {
        private const val OFFLINE_TAG = "offlineview"
    }
}
