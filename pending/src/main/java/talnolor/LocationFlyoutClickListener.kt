package talnolor

import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelUtils
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.view.ReachabilityLegendView
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.setVisible
import java.util.Arrays

/**
 * Handles clicks on the location flyout's footer buttons. location is mutable so the flyout can
 * rebind it to another location without replacing the listener.
 */
class LocationFlyoutClickListener(
    activity: FragmentActivity,
    private val viewNavigation: ViewNavigation,
    private val mapComponent: MapComponent,
    private val mapViewModel: MapViewModel,
    private val quickWalkHandler: QuickWalkHandler?,
    var location: Location
) : View.OnClickListener {

    private val activity: ComponentActivity = activity

    /**
     * Created on the first enable and reused for every later toggle.
     */
    var reachabilityController: ReachabilityController? = null
    var reachabilityListener: ReachabilityLegendListener? = null
    var reachabilityCallback: ReachabilityController.ReachabilityCallback? = null

    /**
     * Each non-null location is replaced by its main mast when it has one. It is then posted to
     * the UI thread for the active search input listener, or the default one if there is no active
     * listener. Nothing happens if both locations are null or no listener exists.
     */
    fun applyStartAndTarget(start: Location?, target: Location?) {
        val frozenStart = start?.mainMast ?: start
        val frozenTarget = target?.mainMast ?: target
        if (frozenStart != null || frozenTarget != null) {
            if (frozenStart != null) {
                val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                if (listener != null)
                    AppUtils.runOnUiThread(
                        MapStartLocationAction(1, listener, frozenStart)
                    )
            }
            if (frozenTarget != null) {
                val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                if (listener != null)
                    AppUtils.runOnUiThread(
                        MapTargetLocationAction(1, listener, frozenTarget)
                    )
            }
        }
    }

    override fun onClick(view: View) {
        val mapViewModel = mapViewModel
        when {
            view.id == R.id.button_map_flyout_mobilitymap_stboard -> {
                // The main mast is preferred and is stored in history before the board opens.
                val frozenLocation = location.mainMast ?: location
                History.add(frozenLocation)
                NavigationHelper.showStationBoard(
                    viewNavigation,
                    StboardProfile(
                        frozenLocation,
                        if (!MainConfig.instance.getBoolean(
                                "REQUEST_NOW_SETS_NOW_MODE",
                                true
                            )
                        ) RequestTime() else null,
                        true
                    ),
                    true,
                    false,
                    false
                )
                Webbug.trackEvent("mapflyout-stationboard-pressed")
            }

            view.id == R.id.button_map_flyout_mobilitymap_reachability -> {
                // The button's selected state is the toggle state, so each click flips it.
                val enable = !view.isSelected
                if (enable) {
                    Webbug.trackEvent("mapflyout-reachability-enabled")
                    view.isSelected = true
                    if (reachabilityController == null) {
                        reachabilityController =
                            ReachabilityController(activity, mapViewModel, mapComponent)
                    }
                    // Non-null here: the controller was assigned just above if it was missing.
                    reachabilityController!!.start(location, reachabilityCallback)
                } else {
                    Webbug.trackEvent("mapflyout-reachability-disabled")
                    view.isSelected = false
                    reachabilityController?.stop()
                }
                // reachabilityListener must be a MapScreenReachabilityListener; any other
                // implementation makes this cast throw.
                reachabilityListener?.let { listener ->
                    val screen = (listener as MapScreenReachabilityListener).screen
                    screen.reachabilityEnabled = enable
                    val legendView: ReachabilityLegendView? = screen.reachabilityLegendView
                    legendView?.setLoading(enable)
                    legendView.setVisible(enable)
                    screen.refreshLayout()
                }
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
                // Index of the first empty via slot, or -1 when all slots are taken. In that case
                // the via-count-exceeded dialog is shown instead.
                val firstEmptySlot = Arrays.asList(
                    *SearchRequestStore.getCurrentParams().viaLocations
                ).indexOf(null)
                if (firstEmptySlot > -1) {
                    val listener = mapViewModel.activeSearchInputListener ?: mapViewModel.defaultSearchInputListener
                    if (listener != null) {
                        AppUtils.runOnUiThread(
                            MapViaLocationAction(listener, location, firstEmptySlot)
                        )
                    }
                } else {
                    val builder = AlertDialog.Builder(activity)
                    builder.h(R.string.haf_via_count_exceeded_title)
                    builder.b(R.string.haf_via_count_exceeded_descr)
                    builder.c(R.string.haf_ok, DialogNoOpListener())
                    builder.f(
                        R.string.haf_via_count_exceeded_btn_to_search,
                        ViaExceededListener(this)
                    )
                    builder.a().show()
                }
                Webbug.trackEvent("mapflyout-via-pressed")
            }

            view.id == R.id.button_map_flyout_mobilitymap_livemap_filter -> {
                // Does nothing until stationFilterEnabled holds a value.
                mapViewModel.stationFilterEnabled.value?.let { selected ->
                    val setSelected = !selected
                    MapViewModelUtils.update(mapViewModel.stationFilterEnabledData, setSelected)
                    mapViewModel.showMessage(
                        if (setSelected)
                            R.string.haf_descr_map_livemap_stationfilter_on
                        else
                            R.string.haf_descr_map_livemap_stationfilter_off
                    )
                    // The button's selected state follows the new value only when the live map is
                    // enabled and its station filter is selectable.
                    mapViewModel.mapConfiguration.value?.liveMapConfiguration?.takeIf { liveMapConfiguration ->
                        liveMapConfiguration.enabled &&
                                liveMapConfiguration.stationFilterSelectable
                    }?.let {
                        view.isSelected = setSelected
                    }
                }
            }

            // Without a handler this branch is skipped and the click is ignored.
            view.id == R.id.button_map_flyout_mobilitymap_quickwalk && quickWalkHandler != null -> {
                quickWalkHandler.let { handler ->
                    Webbug.trackEvent("mapflyout-quickwalk-pressed")
                    val destination = location
                    // A running task is flagged cancelled, its request is cancelled, and its latch
                    // is counted down so that nothing stays blocked waiting on it.
                    handler.currentTask?.let { task ->
                        task.cancelled = true
                        task.request?.cancel()
                        task.latch.countDown()
                    }
                    handler.currentTask = null
                    // Each click starts a fresh task on its own thread, aimed at the current
                    // location.
                    val task = QuickWalkHandler.QuickWalkTask(handler.context, destination, handler.listener, handler.settings)
                    Thread(task).start()
                    handler.currentTask = task
                    return
                }
            }

            view.id == R.id.button_map_flyout_mobilitymap_tariffs -> {
                // Nothing happens when no tariff action exists for the location.
                TariffController(activity, viewNavigation).findTariffAction(location)?.execute()
            }
        }
    }

    interface ReachabilityLegendListener

}
