/*
 * Handles clicks on the location flyout's footer buttons by the clicked view's id: station board,
 * destination, start and via. Start and destination go through applyStartAndTarget, which prefers
 * the location's mainMast and posts an action to the active or the default search input listener
 * on the UI thread. Via fills the first empty via slot of the current connection request, or shows
 * a dialog when no slot is free. Every handled click is tracked through Webbug, and clicks from
 * any other id are ignored.
 */
package talnolor

import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import java.util.Arrays

class LocationFlyoutClickListener(
    activity: FragmentActivity,
    val viewNavigation: ViewNavigation,
    private val mapComponent: MapComponent,
    private val mapViewModel: MapViewModel,
    var location: Location
) : View.OnClickListener {

    private val activity: ComponentActivity = activity

    /**
     * Either argument may be null, and each non-null one is sent as its own action, so a call can
     * set the start, the target or both. If neither search input listener exists, nothing is
     * applied.
     */
    fun applyStartAndTarget(start: Location?, target: Location?) {
        // Falls back to the location itself when it has no mainMast.
        val frozenStart = start?.mainMast ?: start
        val frozenTarget = target?.mainMast ?: target
        if (frozenStart != null || frozenTarget != null) {
            if (frozenStart != null) {
                // The listener is looked up at click time, so a search input that became active
                // after the flyout was built is the one that receives the location.
                val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                if (listener != null)
                    AppUtils.runOnUiThread(
                        MapStartLocationAction(listener, frozenStart)
                    )
            }
            if (frozenTarget != null) {
                val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                if (listener != null)
                    AppUtils.runOnUiThread(
                        MapTargetLocationAction(listener, frozenTarget)
                    )
            }
        }
    }

    override fun onClick(view: View) {
        val mapViewModel = mapViewModel
        when {
            view.id == R.id.button_map_flyout_mobilitymap_stboard -> {
                val frozenLocation = location.mainMast ?: location
                // The location is recorded in History, with its mainMast preferred, before its
                // station table opens.
                History.add(frozenLocation)
                // The request time is Timestamp2() only when REQUEST_NOW_SETS_NOW_MODE is false.
                // With the default of true, null is passed instead.
                StationTableNavigator.showStationTable(
                    viewNavigation,
                    StboardProfile(
                        frozenLocation,
                        if (!MainConfig.instance.getBoolean(
                                "REQUEST_NOW_SETS_NOW_MODE",
                                true
                            )
                        ) Timestamp2() else null,
                        true
                    ),
                    true,
                    false,
                    false
                )
                Webbug.trackEvent("mapflyout-stationboard-pressed")
            }

            view.id == R.id.button_map_flyout_mobilitymap_as_destination -> {
                applyStartAndTarget(null, location)
                Webbug.trackEvent("mapflyout-destination-pressed")
            }

            view.id == R.id.button_map_flyout_mobilitymap_as_start -> {
                applyStartAndTarget(location, null)
                Webbug.trackEvent("mapflyout-start-pressed")
            }

            view.id == R.id.button_map_flyout_mobilitymap_as_via -> {
                val location = location
                // indexOf(null) finds the first unused via slot. For example, [A, null, null]
                // gives 1, and -1 means every slot is filled.
                val firstEmptySlot = Arrays.asList(
                    *ConnectionRequestHolder.get().viaLocations
                ).indexOf(null)
                if (firstEmptySlot > -1) {
                    val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                    if (listener != null) {
                        AppUtils.runOnUiThread(
                            MapViaLocationAction(listener, location, firstEmptySlot)
                        )
                    }
                } else {
                    // With all via slots taken, the dialog offers OK, which does nothing, or a
                    // second button handled by ViaExceededListener, which receives this listener.
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.haf_via_count_exceeded_title)
                    builder.setMessage(R.string.haf_via_count_exceeded_descr)
                    builder.setNegativeButton(R.string.haf_ok, DialogNoOpListener())
                    builder.setPositiveButton(
                        R.string.haf_via_count_exceeded_btn_to_search,
                        ViaExceededListener(this)
                    )
                    builder.create().show()
                }
                // Tracked whether the via location was applied or the dialog was shown.
                Webbug.trackEvent("mapflyout-via-pressed")
            }
        }
    }

}
