/*
 * A map screen that hosts a connection-request header flyout and a nearby-favorites flyout, and
 * applies a MapPlannerConfiguration to them. The configuration comes from setConfiguration or, in
 * onCreate, from JSON in the fragment arguments. headerViewModel is built in onAttach and
 * requestActions in observeViewModel, so code that uses them must run after those steps. The
 * tripSearchMode observer sets the search trigger and applies a one-time preset, then calls
 * applyPlannerConfiguration, which may select, zoom or open the header flyout through
 * updateTripSearchButton.
 */
package talnolor

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapSelectionCallback
import de.talnolor.map.viewmodel.set
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutPanel
import de.talnolor.tracking.Webbug
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import kotlinx.serialization.json.Json

class MapPlannerScreen : MapScreen(), ConfigurableScreen {

    companion object {
        const val INDEX_ZERO = 0
    }

    /**
     * Set by setConfiguration or, failing that, decoded in onCreate, which throws if neither
     * source exists.
     */
    lateinit var plannerConfiguration: MapPlannerConfiguration
    lateinit var headerViewModel: ConnectionRequestViewModel
    /**
     * Assigned in observeViewModel; only handleBackPressed checks isInitialized, and every other
     * use assumes it is already set.
     */
    lateinit var requestActions: ConnectionSearchFragment
    var tripSearchButton: View? = null
    /**
     * Makes requestInitialCurrentPosition run at most once per screen instance, and only on
     * emissions where no preset is pending.
     */
    var requestTriggered = false

    /**
     * Lazy, so the favorites panel is built on the first flyoutProvider call and reused after
     * that; it needs an attached activity at that point.
     */
    val nearbyFavorites = lazy {
        NearbyFavoritesViewModel(
            requireActivity(),
            provideTalnolorViewNavigation(),
            MapPlannerFlyoutCallback(this),
            MapPlannerFlyoutAction(this)
        )
    }

    override fun handleBackPressed(): Boolean {
        // A back press can arrive before observeViewModel has created requestActions.
        if (::requestActions.isInitialized) {
            requestActions.backPressCallback().onBackPressed()
        }
        return super.handleBackPressed()
    }

    override fun setupFlyout(configuration: MapConfiguration, flyout: Flyout) {
        // The flag defaults to true. Overview becomes the default flyout, but it is shown only if
        // no flyout is displayed yet, so an existing one is not replaced.
        if (MainConfig.instance.getBoolean("MAP_PLANNER_USE_SIMPLIFIED_FLYOUT", true)) {
            with(viewModel) {
                val request = FlyoutParams(FlyoutContent.Overview, true, null, null)
                defaultFlyout = request
                if (this.flyout.value == null) {
                    showFlyout(request.content, request.isClickable)
                }
            }
        }
        super.setupFlyout(configuration, flyout)
    }

    override fun observeViewModel(mapConfiguration: MapConfiguration) {
        super.observeViewModel(mapConfiguration)
        // This initial trigger is overwritten by the tripSearchMode observer below on each
        // emission.
        val triggerManager = if (mapConfiguration.isTripSearchEnabled) {
            MainConfig.SearchTrigger.MANUAL_ONLY
        } else {
            MainConfig.SearchTrigger.AUTOMATIC_START
        }
        requestActions = ConnectionSearchFragment(
            headerViewModel,
            this,
            parentFragmentManager,
            triggerManager,
            requireActivity(),
            provideTalnolorViewNavigation(),
            "MapPlanner"
        )

        tripSearchButton = viewScreen.findViewById(R.id.button_map_trip_search)
        // The button is hidden only while an open flyout shows the request header. With a null
        // flyout, the state check passes but the content check fails, so alpha is 1.
        tripSearchButton?.alpha = if (flyout?.currentState() != Flyout.State.CLOSED) {
            if (flyout?.currentContent() is RequestHeaderFlyout) 0f else 1f
        } else {
            1f
        }

        viewModel.tripSearchMode.observe(viewLifecycleOwner, FunctionObserver {
            // Only true selects manual search; false and null both select automatic start.
            if (it == true) {
                requestActions.searchTrigger = MainConfig.SearchTrigger.MANUAL_ONLY
            } else {
                requestActions.searchTrigger = MainConfig.SearchTrigger.AUTOMATIC_START

                // The preset is consumed once: presetIndex is cleared and the flag reset, so later
                // emissions fall through to the current-position branch. With a null presetIndex,
                // only the flag is reset and no search runs.
                if (plannerConfiguration.applyPresetOnStart) {
                    plannerConfiguration.presetIndex?.toInt()?.let {
                        val request = requestActions.requestState.get()
                        val requestData = request
                        // 100 starts from the current position, 200 clears the destination
                        when (it) {
                            100 -> requestData.startLocation = LocationUtils.createCurrentPosition(
                                requestActions.context
                            )
                            200 -> requestData.targetLocation = null
                        }
                        requestActions.requestState.set(request)
                        plannerConfiguration.presetIndex = null
                        requestActions.search()
                    }
                    plannerConfiguration.applyPresetOnStart = false
                } else if (!requestTriggered) {
                    requestActions.requestInitialCurrentPosition()
                    requestTriggered = true
                }
            }
            // Runs after the preset branch. Because that branch nulls presetIndex,
            // applyPlannerConfiguration does not apply the same index again as a selection.
            applyPlannerConfiguration()
        })

        viewModel.locationCallbacks = MapSelectionCallback(
            MapPlannerSelectionListener(this)
        )
    }

    override fun flyoutProvider(): FlyoutPanel = nearbyFavorites.value

    override fun headerFlyoutProvider(): FlyoutPanel =
        RequestHeaderFlyout(
            requireContext(),
            headerViewModel
        ).apply {
            // Reading requestActions here throws unless observeViewModel has already run.
            planRequest = requestActions
            if (planRequest != null) {
                connectionRequestHeader.value?.setActions(requestActions)
            }

            // Each time the header flyout is shown, the map padding is zeroed and the trip-search
            // button fades in 150 ms later.
            showFlyout = {
                // Reset the map padding
                this@MapPlannerScreen.viewModel.padding.set(Rect(0, 0, 0, 0))

                tripSearchButton?.let {
                    it.postDelayed(FadeInRunnable(it), 150)
                }
            }
            dismissAction = DismissAction(this, this@MapPlannerScreen)
        }

    /**
     * Clears itself from the header flyout on its first call, so later dismissals do nothing; it
     * runs the pending search only when startSearch is set.
     */
    class DismissAction(private val headerFlyout: RequestHeaderFlyout, private val screen: MapPlannerScreen) : () -> Unit {
        override fun invoke() {
            headerFlyout.dismissAction = null
            if (screen.plannerConfiguration.startSearch) {
                screen.finishPlannerRequest()
            }
        }
    }

    override fun showFlyout(request: FlyoutParams?) {
        super.showFlyout(request)
        // Any content other than the header fades the button in after 150 ms; a null request or
        // the header leaves it alone.
        if (request != null && request.content !is FlyoutContent.Header) {
            tripSearchButton?.let {
                it.postDelayed(FadeInRunnable(it), 150)
            }
        }

        // The listener removes itself on the first layout change, so padding is set once per call.
        // Bottom padding is the header height plus haf_medium: a 200 px header with a 16 px
        // dimension gives 216, and the other sides are copied. If mapPadding is null, nothing
        // changes.
        flyout?.currentContent()?.getHeaderView()?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                val headerHeight = v.measuredHeight + resources.getDimension(R.dimen.haf_medium).toInt()

                val bounds = viewModel.mapPadding.value
                if (bounds != null) {
                    viewModel.padding.set(Rect(bounds.left, bounds.top, bounds.right, headerHeight))
                }
            }
        })
    }

    override fun openSettingsScreen() {
        Webbug.trackEvent("show-mapplanner-pressed")
        // Clears any map selection before the flyout is switched.
        if(viewModel.selection.value != null)
            viewModel.select(null)
        updateTripSearchButton()
    }

    fun updateTripSearchButton() {
        // With the favorites panel showing, this only runs a pending search. Otherwise it fades
        // the button out and decides 130 ms later.
        if (flyout?.currentContent() is NearbyFavoritesViewModel) {
            if (plannerConfiguration.startSearch) {
                finishPlannerRequest()
            }
        } else {
            tripSearchButton?.let { ViewUtils.fadeOut(it) }
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // The header is shown when the flyout is closed or shows other content,
                    // including when flyout is null. Only an already open header leads to the
                    // pending search instead.
                    if (flyout?.currentState() == Flyout.State.CLOSED || flyout?.currentContent() !is RequestHeaderFlyout) {
                        viewModel.showFlyout(FlyoutContent.Header)
                    } else if (plannerConfiguration.startSearch) {
                        finishPlannerRequest()
                    }
                }, 130
            )
        }
    }

    fun finishPlannerRequest() {
        // The trigger read before search() is restored afterwards, so a value such as ANY_INPUT
        // set for the search stays in place.
        val trigger = requestActions.searchTrigger
        requestActions.search()
        plannerConfiguration.startSearch = false
        requestActions.searchTrigger = trigger
    }

    fun applyPlannerConfiguration() {
        val actions = requestActions
        val presetIndex = plannerConfiguration.presetIndex
        // Both null and -1 mean no preset selection to apply.
        if (presetIndex != null && presetIndex.toInt() != -1) {
            actions.selection.index = presetIndex.toInt()
            actions.applySelection()
        }

        // A requested search switches to ANY_INPUT and goes through updateTripSearchButton, which
        // searches at once or first opens the header.
        if (plannerConfiguration.startSearch) {
            requestActions.searchTrigger = MainConfig.SearchTrigger.ANY_INPUT
            updateTripSearchButton()
        }

        // The header opens only when startSearch is false, no location is selected and openRequest
        // is true. For example, false, null and true open it and clear openRequest.
        var openFlyout = !plannerConfiguration.startSearch
        if (plannerConfiguration.selectedLocation != null) {
            viewModel.select(plannerConfiguration.selectedLocation, true, plannerConfiguration.zoomToSelection)
            // The selected location is consumed so later calls do not select it again.
            plannerConfiguration.selectedLocation = null
            openFlyout = false
        } else {
            if (!plannerConfiguration.openRequest) {
                openFlyout = false
            }
            // zoomPosition is not cleared, so it is applied on each call that has no selected
            // location.
            plannerConfiguration.zoomPosition?.let { viewModel.zoomTo(it) }
        }
        if (openFlyout) {
            updateTripSearchButton()
            plannerConfiguration.openRequest = false
        }
    }

    override fun getConnectionSearch(): ConnectionSearch {
        return ConnectionSearch
    }

    override fun setConfiguration(configuration: ScreenConfiguration) {
        // A foreign configuration is wrapped by copying its request params, search options and
        // display options.
        plannerConfiguration = if (configuration !is MapPlannerConfiguration) {
            MapPlannerConfiguration(
                configuration.requestParams(),
                configuration.searchOptions(),
                configuration.displayOptions()
            )
        } else {
            configuration
        }

        // Apply the configuration immediately if the view is already started
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            applyPlannerConfiguration()
        }
    }

    override fun getToolbarAction(): ToolbarAction {
        return ToolbarAction(1)
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        super.onPermissionsResult(result)
        // Needs requestActions to be initialized; the position resolver is told only when
        // dataInput and its resolver exist.
        requestActions.dataInput?.positionResolver?.onPermissionStateChange(result)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        headerViewModel = ConnectionRequestViewModel(requireContext()).apply {
            this.initialized = true
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // A configuration from setConfiguration takes precedence. Otherwise the JSON argument is
        // decoded: a missing argument throws IllegalStateException, and malformed JSON fails in
        // decodeFromString.
        if (!::plannerConfiguration.isInitialized) {
            plannerConfiguration = arguments?.getString("PlannerScreen.configuration")?.let {
                Json.decodeFromString(MapPlannerConfiguration.serializer(), it)
            }
                ?: throw IllegalStateException("Setup must be called first!")
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "mapplanner")
    }
}
