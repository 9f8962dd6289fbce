/*
 * Applies a reverse-lookup result on the main thread. Without the address flag, it becomes the
 * selection and the pending request is cleared. Otherwise, while attached with point selection on,
 * it is shown as an address marker.
 */
package de.talnolor.map.screen

import de.talnolor.android.R
import talnolor.Location
import talnolor.LocationType
import kotlin.jvm.internal.Ref

/**
 * Shows the looked-up location either as an address marker or as the current selection.
 */
suspend fun addressUpdateCoroutine(
    showAddress: Boolean,
    screen: MapScreen,
    markerRef: Ref.ObjectRef<Location>
) {
    if (!showAddress) {
        screen.viewModel.select(markerRef.element, true)
        screen.requestPending = false
        return
    }
    if (screen.isAdded && screen.viewModel.pointSelectionActive.value == true) {
        val marker = markerRef.element.copy(
            type = LocationType.ADDRESS,
            icon = MapScreen.resourceLocation(screen.resources, R.drawable.haf_loc_addr)
        )
        // Writes the copy back so the caller's reference holds the restyled marker.
        markerRef.element = marker
        screen.updateSelection(markerRef.element, null, false, null)
    }
}
