package de.talnolor.map.screen

import talnolor.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Looks up the location at the given point off the main thread and displays it.
 */
suspend fun MapScreen.fetchPointCoroutine(
    location: GeoPoint,
    showAddress: Boolean
) {
    // The lookup runs in a child scope, and its cancellation state is checked before the UI
    // update.
    withContext(Dispatchers.Default) {
        fetchPointLookupCoroutine(this@fetchPointCoroutine, location, showAddress)
    }
}
