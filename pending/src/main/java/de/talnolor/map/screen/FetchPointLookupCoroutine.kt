/*
 * Reverse-looks up a map coordinate and passes the result to the UI. A config flag picks one of
 * two lookup tasks. The chosen task runs on the IO dispatcher, and its Location goes into a shared
 * reference. addressUpdateCoroutine then gets that reference on the main dispatcher.
 */
package de.talnolor.map.screen

import de.talnolor.app.MainConfig
import talnolor.GeoPoint
import talnolor.HciReverseLookupTask
import talnolor.Location
import talnolor.LocationType
import talnolor.ReverseLookupCoroutine
import talnolor.ReverseLookupTask
import talnolor.ReverseLookupTaskCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.fetchPointLookupCoroutine(
    screen: MapScreen,
    location: GeoPoint,
    showAddress: Boolean
) {
    // Mutable holder so addressUpdateCoroutine can replace the looked-up Location in place.
    val markerRef = Ref.ObjectRef<Location>()
    val context = screen.requireContext()
    // The second argument is the value used for the flag when no setting overrides it.
    val useConhis = MainConfig.determine.getBoolean(
        "LOCATION_REVERSE_LOOKUP_USE_HCI", true
    )
    markerRef.element =
        if (useConhis) {
            val req = HciReverseLookupTask(context, location, LocationType.COORDINATE, null)
            withContext(Dispatchers.IO, ReverseLookupCoroutine(req, null))
        } else {
            val locationQueryService = ReverseLookupTask(context, location, LocationType.COORDINATE, null)
            withContext(
                Dispatchers.IO,
                ReverseLookupTaskCoroutine(locationQueryService, null)
            )
        }
    // If the scope was cancelled while the lookup ran, the result is dropped and nothing on screen
    // changes.
    if (isActive) {
        withContext(Dispatchers.Main) {
            addressUpdateCoroutine(showAddress, screen, markerRef)
        }
    }
}
