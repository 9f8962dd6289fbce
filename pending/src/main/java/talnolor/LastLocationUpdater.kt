/*
 * Receives the last known position from LocationService, stores its point in the view model and
 * refreshes the location view; a null position changes neither.
 */
package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService
import de.talnolor.ui.view.LocationView

class LastLocationUpdater(
    private val viewModel: LocationViewModel,
    private val locationView: LocationView
) : LocationService.LastLocationCallback {
    override fun set(positioning: GeoPositioning?) {
        if (positioning != null) {
            viewModel.setPosition(positioning.point)
            locationView.refresh()
        }
    }
}
