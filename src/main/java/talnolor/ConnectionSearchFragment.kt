/*
 * Runs a trip search over a `TripRequest` kept in a `StateStore`. The init block registers result
 * listeners for the start, destination and options keys, all derived from `scope`, and builds a
 * `ConnectionRequestManager`. Location screens answer through `LocationResultListener`, which
 * stores the chosen place in `ResultHolder` and refreshes view-model flags via
 * `updateLoadingState`. `search()` picks, by trigger, whether to prompt for missing places or call
 * `startRequest`. `startRequest` first sends any place marked `isToRefine` to
 * `LocationProxyScreen`, flagging `checking`. Otherwise it runs a `ConnectionRequestTask` on a new
 * thread, whose `RequestCallback` stores the result request and forwards it to an overview view
 * model or `SearchRequestCoroutine`.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ViaEditScreen
import de.talnolor.utils.AccessibilityUtils
import de.talnolor.utils.AppUtils
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ResetTimeUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConnectionSearchFragment(
    viewModel: ConnectionRequestViewModel,
    screen: TalnolorView,
    fragmentResultOwner: FragmentManager,
    searchTrigger: MainConfig.SearchTrigger,
    activity: FragmentActivity,
    viewNavigation: ViewNavigation,
    scope: String,
    requestHolder: StateStore<TripRequest> = ConnectionRequestHolder
) : BaseSearchFragment(
    activity,
    viewNavigation,
    fragmentResultOwner
), SelectionListener {
    val viewModel: ConnectionRequestViewModel
    private val screen: TalnolorView
    private var snackbar: Snackbar? = null
    var searchTrigger: MainConfig.SearchTrigger
    val scope: String
    private val requestHolder: StateStore<TripRequest>
    private val permissionChecker: Lazy<LocationPermissionChecker>
    private val backHandler: Lazy<BackPressCallback>
    private val resultHolder: ResultHolder
    /**
     * Result keys are built by `RequestKeys.create` from a fixed prefix plus `scope`. The same
     * keys are registered in init and handed to the screens that answer.
     */
    private val requestCode: String
    private val startRequestKey: String
    private val destinationRequestKey: String
    val locationRequest: ConnectionRequestManager
    var callback: SearchCallback
    /**
     * Read once at construction. When false, `updateConnectionOptions` leaves via locations out of
     * the rebuilt request.
     */
    private val showViaButton: Boolean

    /** Whether the input check of a name of the request runs (its place chosen goes on searching). */
    private var checking = false

    init {
        val compactStyle =
            RequestOptionsConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false)
        this.viewModel = viewModel
        this.screen = screen
        this.searchTrigger = searchTrigger
        this.scope = scope
        this.requestHolder = requestHolder
        // Lazy, so `context` is read only on first use in `requestInitialCurrentPosition`, not
        // during construction.
        permissionChecker = lazy {
            LocationPermissionChecker(
                this@ConnectionSearchFragment.context
            )
        }
        backHandler = lazy {
            BackPressCallback()
        }
        // `backPressCallback()` reads `backHandler`, so this line must come after that assignment.
        // The lazy yields one `BackPressCallback` instance, shared with the builder below.
        resultHolder =
            ResultHolder(activity, requestHolder, backPressCallback())
        // One listener serves both the start and destination keys. It tells them apart by the
        // result id inside the bundle, not by the request key.
        val locationResults: ResultListener = LocationResultListener()
        requestCode = RequestKeys.create("de.talnolor.fragmentrequest.options.", scope)
        startRequestKey = RequestKeys.create("connectionStartLocationSelection", scope)
        destinationRequestKey = RequestKeys.create("connectionTargetLocationSelection", scope)
        val optionsResults: ResultListener = OptionsResultListener(this)
        val builder: ConnectionRequestManager.Builder =
            ConnectionRequestManager.Builder(activity)
        builder.screen = screen
        builder.viewModel = viewModel
        // The same view model serves as both the view model and the action view model.
        builder.actionViewModel = viewModel
        builder.backPressCallback = backPressCallback()
        builder.compactStyle = compactStyle
        locationRequest = ConnectionRequestManager(builder)
        callback = RequestCallback()
        showViaButton =
            RequestOptionsConfig.instance.getBoolean("SHOW_VIA_BUTTON_CONNECTION_REQUEST", false)
        // Registered with `screen` as lifecycle owner, so results are delivered only while
        // `screen` is at least started.
        fragmentResultOwner.setFragmentResultListener(
            startRequestKey,
            screen,
            locationResults
        )
        fragmentResultOwner.setFragmentResultListener(
            destinationRequestKey,
            screen,
            locationResults
        )
        fragmentResultOwner.setFragmentResultListener(requestCode, screen, optionsResults)
    }

    /**
     * Removes every pending callback on `handler`, including a `RetryRunnable` posted by
     * `startRequest`, before publishing the flag.
     */
    override fun onOptionsChecked(checked: Boolean) {
        handler.removeCallbacksAndMessages(null)
        viewModel.optionsChecked.postValue(checked)
    }

    /**
     * Sets the start of the request from `get()` to a current-position location, clears the
     * target, and passes the request to `set`.
     */
    fun updateCurrentPosition() {
        val requestParams = requestHolder.get()
        requestParams.startLocation = LocationUtils.createCurrentPosition(context)
        requestParams.targetLocation = null
        requestHolder.set(requestParams)
    }

    /**
     * Types are 100 for the start and 200 for the target, matching the pairs built in
     * `startRequest`.
     */
    override fun onLocationSelected(type: Int, location: Location?) {
        resultHolder.setLocation(type, location)
        updateLoadingState()
    }

    fun backPressCallback(): BackPressCallback = backHandler.value

    /** The request this presenter searches. */
    val requestState: StateStore<TripRequest>
        get() = requestHolder

    /**
     * Branches on the enum ordinal, so reordering `SearchTrigger` constants changes behaviour.
     * Ordinal 0 does nothing. Ordinal 2 first prompts for a missing destination, then for a start
     * that is missing or is the current position without permission or an enabled location
     * service, and only otherwise searches. Any other ordinal searches unless the start is the
     * current position and `REQUEST_RESOLVE_CURRENT_POS_INSTANTLY` (default true) is set.
     */
    fun search() {
        when (searchTrigger.ordinal) {
            0 -> {}
            2 -> {
                if (requestHolder.get()
                        .targetLocation == null
                ) {
                    // Map search is skipped for the destination when a start already exists.
                    onDestinationPressed(requestHolder.get().startLocation != null)
                    return
                }
                val requestStart: Location? = requestHolder.get().startLocation
                if (requestStart == null || (requestStart.type === LocationType.CURRENT_POS && (!LocationPermissionChecker(
                        context
                    ).areAllPermissionsGranted()
                            || !LocationServiceFactory.getLocationService(context).isLocationServiceEnabled))
                ) {
                    onOriginPressed(true)
                } else {
                    startRequest(false)
                }
            }
            else -> {
                val requestStart: Location? = requestHolder.get().startLocation
                if (requestStart?.type === LocationType.CURRENT_POS &&
                    RequestOptionsConfig.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)
                ) {
                    return
                }
                startRequest(false)
            }
        }
    }

    /**
     * Dismisses any open snackbar, then opens the options screen for the current request. Its
     * result returns under `requestCode` to `OptionsResultListener`.
     */
    fun onOptionsPressed() {
        Webbug.trackEvent("tripplanner-options-pressed")
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
        snackbar = null
        val optionsScreen = ConnectionOptionsFragment.Factory.newInstance(
            requestHolder.get(),
            null,
            requestCode
        )
        viewNavigation.navigateForResult(optionsScreen, 7)
    }

    fun onOriginPressed(skipMapSearch: Boolean) {
        Webbug.trackEvent("tripplanner-origin-pressed")
        LocationSearchLauncher.openOriginSearch(
            context,
            viewNavigation,
            requestHolder.get(),
            skipMapSearch,
            startRequestKey
        )
    }

    fun onDestinationPressed(skipMapSearch: Boolean) {
        Webbug.trackEvent("tripplanner-destination-pressed")
        LocationSearchLauncher.openDestinationSearch(
            context,
            viewNavigation,
            requestHolder.get(),
            skipMapSearch,
            destinationRequestKey
        )
    }

    /**
     * The via screen receives `requestCode`, so its result reaches the same
     * `OptionsResultListener` as the options screen.
     */
    fun onViaPressed() {
        Webbug.trackEvent("journey-planner-via")
        val fragment: Fragment = ViaEditScreen()
        fragment.arguments = bundleOf("de.talnolor.fragmentarguments.RQ_CODE" to requestCode)
        viewNavigation.navigateForResult(fragment, 7)
    }

    /**
     * Resets options by building a new `TripRequest` that keeps only start, target, time and the
     * depart flag. Vias survive only when `showViaButton` is set, and with `CONN_OPTIONS_PROFILES`
     * the active profile is also cleared.
     */
    fun updateConnectionOptions() {
        if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
            ConnectionProfileStore.getInstance().activeProfile = null
        }
        val requestParams = requestHolder.get()
        val newRequest = TripRequest(
            requestParams.startLocation,
            requestParams.targetLocation,
            requestParams.requestTime,
            requestParams.departFlag
        )
        if (showViaButton) {
            newRequest.setVias(requestParams.viaLocations)
        }
        requestHolder.set(newRequest)
    }

    /**
     * Within this class, `resultCode` becomes 100 only when a screen reader is on. Code 100 shows
     * the description and enables swipe while hiding the options button and options description;
     * any other code does the reverse.
     */
    fun updateLoadingState() {
        val showOptions = resultHolder.resultCode == 100
        viewModel.descriptionVisible.postValue(showOptions)
        viewModel.swipeAvailable.postValue(showOptions)
        viewModel.optionsButtonVisible.postValue(!showOptions)
        viewModel.optionsDescription.postValue(!showOptions)
    }

    /**
     * Fills the given slot at once with a current-position location and resets the request time
     * through `ResetTimeUtils`. It then asks the location service for a fix reported to
     * `LocationPositioning`.
     */
    private fun requestCurrentPosition(type: Int) {
        val ctx: Context = context
        val position: Location? = LocationUtils.createCurrentPosition(ctx)
        resultHolder.setLocation(type, position)
        // Only for the start slot and with a screen reader does `resultCode` follow the type,
        // which `updateLoadingState` then reads.
        if (type == 100 && AccessibilityUtils.isScreenReaderEnabled(
                activity
            )
        ) {
            resultHolder.resultCode = type
        }
        updateLoadingState()
        locationRequest.setRequestTime(ResetTimeUtils.newResetTime(locationRequest.timeSource.requestTime))
        LocationServiceFactory.getLocationService(ctx)
            .requestLocation(LocationPositioning.getInstance())
    }

    fun requestInitialCurrentPosition() {
        val permissionChecker =
            this.permissionChecker.value
        // Nothing happens unless all location permissions are granted and GPS is enabled.
        if (permissionChecker.areAllPermissionsGranted() && AppUtils.isGPSEnabled(context)) {
            val requestParams = requestHolder.get()

            var requestCurrentPos: MainConfig.RequestInitCurrentPosMode = MainConfig.RequestInitCurrentPosMode.OFF
            // An unknown config string makes `valueOf` throw. The error is logged and the mode
            // stays `OFF`.
            try {
                requestCurrentPos = MainConfig.RequestInitCurrentPosMode.valueOf(
                    MainConfig.instance.getString("REQUEST_INIT_CURRENT_POS_AS_START", "OFF")
                )
            } catch (ex: Exception) {
                Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", ex)
            }
            // In `ON_DEMAND` mode with both start and target empty, the start becomes the current
            // position. In every other case the start is refreshed only if it already is the
            // current position. For example, `OFF` with an empty request leaves the start alone.
            if (requestCurrentPos != MainConfig.RequestInitCurrentPosMode.ON_DEMAND || requestParams.startLocation != null || requestParams.targetLocation != null) {
                if (requestParams.startLocation
                        ?.type === LocationType.CURRENT_POS
                ) {
                    requestCurrentPosition(100)
                }
            } else {
                requestCurrentPosition(100)
            }
            // A target set to the current position is refreshed regardless of the mode.
            if (requestParams.targetLocation?.type === LocationType.CURRENT_POS) {
                requestCurrentPosition(200)
            }
        }
    }

    fun startRequest(resolvedPosition: Boolean) {
        Webbug.trackEvent("tripplanner-request-triggered", Webbug.Parameter("type", "initial"))
        val newRequest = requestHolder.get()
        // A name given as it was typed (a link's) is checked first: the places of that name to
        // choose from (the input check); the search goes on with the one chosen.
        val unchecked = listOf(100 to newRequest.startLocation, 200 to newRequest.targetLocation).firstOrNull { it.second?.isToRefine == true }
        // Set before navigating, so `LocationResultListener` knows the next non-canceled result
        // comes from the input check. The start is checked before the target, so with both
        // unrefined only the start is sent now.
        checking = unchecked != null
        if (unchecked != null) {
            val key = if (unchecked.first == 100) startRequestKey else destinationRequestKey
            LocationProxyScreen.show(viewNavigation, unchecked.second!!, LocationProxyRequest(key, unchecked.first), 1, false)
            return
        }
        // The earlier task is cancelled here because `task` is overwritten just below and its
        // reference would be lost.
        cancelPendingRequest()
        task = ConnectionRequestTask(
            activity,
            screen,
            viewNavigation,
            screen.permissionsRequest,
            fragmentManager,
            newRequest,
            ResultConfig(
                context,
                resolvedPosition,
                callback
            )
        )
        // Posted before the thread starts. `onOptionsChecked` removes it together with all other
        // `handler` callbacks.
        handler.postDelayed(RetryRunnable(this), delayMillis)
        Thread(task).start()
    }

    /**
     * Back press reruns `search()`, which under the trigger rules may prompt for places or start a
     * request.
     */
    inner class BackPressCallback : OnBackPressed {
        override fun onBackPressed() {
            this@ConnectionSearchFragment.search()
        }
    }

    /**
     * Both paths first store the returned request. `onSearch` then uses the overview view model of
     * the current screen if it is a `SearchScreen`. Otherwise it launches `SearchRequestCoroutine`
     * in `screen`'s lifecycle scope, which is cancelled with that lifecycle.
     */
    private inner class RequestCallback : SearchCallback {
        override fun onSearch(requestParams: TripRequest, skipNextConnectionSearch: Boolean) {
            requestHolder.set(requestParams)
            val viewModel: ConnectionOverviewViewModel
            val currentScreen: TalnolorView? = viewNavigation.currentScreen
            if (currentScreen is SearchScreen<*, *>) {
                val overviewStore = ScreenStoreProvider(currentScreen)
                val overviewFactory = ScreenFactoryProvider(currentScreen)
                val overviewViewModel = lazy(ConnectionOverviewProvider(currentScreen,
                        overviewStore, overviewFactory))
                viewModel = overviewViewModel.value
                viewModel.onRequest(requestParams, skipNextConnectionSearch)
                return
            }
            screen.lifecycleScope.launch { SearchRequestCoroutine(requestParams, skipNextConnectionSearch, this@ConnectionSearchFragment, null)(this) }
        }

        /**
         * The request is stored even on error. A null message shows no toast.
         */
        override fun onSearchError(requestParams: TripRequest, message: String?) {
            requestHolder.set(requestParams)
            if (message != null) {
                UiUtils.showToast(context, message, Toast.LENGTH_LONG)
            }
        }
    }

    private inner class LocationResultListener : ResultListener {
        override fun onFragmentResult(result: Bundle, requestKey: String) {
            // A bundle without a result id counts as a start selection (100).
            val resultId = result.getInt("LocationSearch.ResultId", 100)
            val canceled = result.getBoolean("LocationSearch.Canceled", false)
            if (!canceled) {
                // `checking` is read and cleared only on a non-canceled result, so after a cancel
                // it stays set until the next selection.
                val checked = checking
                checking = false
                resultHolder.setLocation(
                    resultId,
                    result.getLocation("LocationSearch.ResultLocation")
                )
                // a place chosen in the input check: the search goes on (search() does so but for MANUAL_ONLY)
                if (checked && searchTrigger == MainConfig.SearchTrigger.MANUAL_ONLY) startRequest(false)
            }
            // With a screen reader, the result code follows the result id even when the selection
            // was canceled.
            if (AccessibilityUtils.isScreenReaderEnabled(activity)) {
                resultHolder.resultCode = resultId
            }
            updateLoadingState()
        }
    }
}
