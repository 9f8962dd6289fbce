/*
 * Passes a non-null point from the fix to the station board, then emits that point, or null when
 * it is missing, to the LiveData.
 */
package talnolor

import androidx.lifecycle.LiveDataScope
import de.talnolor.positioning.GeoPositioning

suspend fun collectCurrentPosition(
    geoPos: GeoPositioning?,
    flow: LiveDataScope<GeoPoint?>,
    viewModel: LocationDetailsViewModel
) {
    val mResult = geoPos?.point
    if (mResult != null) {
        viewModel.stationBoard.setCurrentPoint(mResult)
    }
    flow.emit(mResult)
}
