package de.talnolor.map.screen

import talnolor.GeoPoint
import talnolor.Icon2
import talnolor.Location
import talnolor.LocationType
import kotlin.jvm.internal.Ref

/**
 * Replaces the marker of the current footwalk section with one at the given point.
 */
suspend fun MapScreen.footwalkMarkerCoroutine(
    markerRef: Ref.ObjectRef<Location>,
    location: GeoPoint?
) {
    // The previous marker is removed first, so a null point only clears it.
    viewModel.removeFromMap(markerRef.element)

    // Stored back in the reference so a later call with the same reference removes this marker.
    location?.let {
        markerRef.element = Location(
            "CURRENT_FOOTWALK_SECTION_DUMMY_LOCATION",
            LocationType.DUMMY, it,
            icon = Icon2("prod_marker")
        )
        viewModel.addToMapAsync(markerRef.element)
    }
}
