/*
 * Routes lifecycle observer updates to one of three screens, chosen by the kind passed at
 * construction. Kind 0 turns camera events from the map screen into location reloads. Kind 1
 * refreshes the trip alarm section of the push subscriptions screen. Any other kind shows an
 * offline fallback toast. The target is cast to the screen type that matches the kind, so pairing
 * a kind with a different view fails with a ClassCastException on the first update.
 */
package talnolor

import androidx.lifecycle.Observer

import androidx.fragment.app.Fragment
import de.talnolor.android.R
import de.talnolor.maps.events.CameraEvent
import de.talnolor.utils.UiUtils
import de.talnolor.utils.isItTrue

class ObserverHandler(val target: TalnolorView, val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fe = target as MapScreenFragment
                val event = o as CameraEvent
                var shouldRequest = false
                // A reload is only considered while location search is on and the view model has
                // not asked to skip this event. The skip flag is cleared at the end of this
                // branch, so it swallows exactly one camera event.
                if (isItTrue(fe.viewModel.locationSearchEnabled.value) && !fe.viewModel.ignoreNextCameraEvent) {
                    val cameraState = fe.cameraTracker.cameraState
                    if (cameraState.state == 2 && cameraState.source != 1 && event.zoom != null) {
                        val center = event.center
                        val zoom = event.zoom!!
                        val lastCenter = fe.lastCenter
                        // Only reload when the camera moved or zoomed noticeably since the last request
                        val moved = if (lastCenter != null && center != null) {
                            // Example: a last center at latitude 10.0 and a new one at 10.5, with
                            // equal longitude and zoom, differ by 0.5, which is not above 1.0, so
                            // no reload happens and the tracker is reset. A missing previous or
                            // current center always counts as moved.
                            Math.abs(lastCenter.latitude - center.latitude) > 1.0f ||
                                Math.abs(fe.lastCenter.longitude - center.longitude) > 1.0f ||
                                Math.abs(zoom - fe.lastZoom) > 0.0001
                        } else {
                            true
                        }
                        shouldRequest = moved && fe.viewModel.selectedLocation.value == null && fe.cameraTracker.enabled
                    }
                }
                if (shouldRequest && event.zoom != null) {
                    fe.lastCenter = event.center
                    fe.lastZoom = event.zoom!!
                    val center = fe.lastCenter
                    synchronized(fe) {
                        if (fe.viewModel.selectedLocation.value == null) {
                            fe.requestLocations(center, true)
                        }
                    }
                } else {
                    fe.cameraTracker.reset()
                }
                fe.viewModel.ignoreNextCameraEvent = false
            }
            1 -> {
                val fq = target as PushSubscriptionsFragment
                val list = o as List<TripAlarmInboxMessage>?
                fq.tripAlarmSection.update(list, fq.viewModel.displayOptions)
            }
            else -> {
                val fragment: Fragment = target as ConnectionOverviewScreen
                UiUtils.showToast(fragment.requireContext(), R.string.haf_offline_fallback_hint)
            }
        }
    }
}
