/*
 * Handles a chosen location. If its point is inside the visible map area, the nearby-journey
 * request is consumed. The active journey, selection and highlights are cleared before the
 * location is selected. Otherwise a message is posted.
 */
package de.talnolor.map.screen

import de.talnolor.android.R
import de.talnolor.utils.GeoUtils
import talnolor.Location

/**
 * Callback for fetching point
 */
class FetchedPointHandler(
    private val screen: MapScreen
) : Function1<Location?, Unit> {
    override fun invoke(selected: Location?) {
        val location = selected?.geoPoint
        val isCoordinateInViewBounds = GeoUtils.isPointInRect(location, screen.viewModel.visibleArea.value)

        if (isCoordinateInViewBounds) {
            screen.viewModel.run {
                nearbyJourneyRequests.value?.consume()
                setActiveJourney(null)
                select(null)
                clearHighlights()

                screen.viewModel.run {
                    select(selected, true)
                }
            }
        } else {
            // A null point means no position was found; a non-null one lies outside the visible
            // area.
            screen.viewModel.postMessage(
                if (location == null)
                    R.string.haf_gps_not_found
                else R.string.haf_map_notification_position_outside
            )
        }
    }
}
