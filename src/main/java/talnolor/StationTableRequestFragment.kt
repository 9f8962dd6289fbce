/*
 * Drives the station table request screen. It inflates one of several layouts and wires the
 * station input, nearby, current-position, now and options controls to a
 * StationTableRequestHandler. It binds their enabled, focus, visibility and description state to a
 * ScreenStateHolder. Location picks return as fragment results under three keys and are routed to
 * the handler in onLocationResult. A search starts from the search button, the handler's callback
 * or arguments carrying a start flag, and runs on a background thread. ResultHandler then opens
 * the result screen and stores the profile in the shared request state and in history.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.history.History
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.observeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

open class StationTableRequestFragment : ScreenFragment() {
    private lateinit var rootLayout: ViewGroup
    private lateinit var inputStation: TextView
    private var nearbyButton: ImageButton? = null
    private var currentPositionButton: ImageButton? = null
    private var nowButton: TextView? = null
    private var optionsToggleButton: Button? = null
    private var optionsImageButton: Button? = null
    private lateinit var searchButton: OnlineOfflineSearchButton
    private var optionDescription: OptionDescriptionView? = null

    private lateinit var viewModel: ScreenStateHolder

    /**
     * Refers to the DepartureRequestState object itself, so every instance of this screen reads
     * and writes the same request profile.
     */
    private val requestState: DepartureRequestState = DepartureRequestState

    private var stationTablePager: StationTableRequestController? = null
    private var tabHelper: StationTableFragment? = null
    private lateinit var requestResolver: StationTableRequestHandler
    private var mapFragment: MapScreen? = null

    private var permissionChecker: LocationPermissionChecker? = null

    private lateinit var stationTableViewModel: SmartLocationViewModel

    /**
     * Remember the currently selected tab to avoid tracking the same tab twice, e.g. when the screen is just resumed.
     */
    private var currentTab: String? = null

    private var positionResolver: CurrentPositionResolver? = null

    /**
     * Read once when the fragment is constructed; later config changes do not affect an existing
     * instance.
     */
    private val compactStyle = RequestOptionsConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", true)

    private val expandingMap = RequestOptionsConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)

    override fun createPermissionsRequest() = PermissionsRequest(4)

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        positionResolver?.onPermissionStateChange(result)
    }

    /**
     * The view model, the three result listeners, the back callback and the optional menu action
     * are all set up here, before onCreateView binds to the view model. Each result key is passed
     * on to onLocationResult unchanged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ScreenStateHolder(requestState.requestParamsData, StationTableLocationProvider(getContext()))
        parentFragmentManager.setFragmentResultListener("stationBoardLocation", this) { key, bundle ->
            onLocationResult(bundle, key)
        }
        parentFragmentManager.setFragmentResultListener("stationBoardDirection", this) { key, bundle ->
            onLocationResult(bundle, key)
        }
        parentFragmentManager.setFragmentResultListener("StationTableLocationProxyNearbyLocation", this) { key, bundle ->
            onLocationResult(bundle, key)
        }

        permissionChecker = LocationPermissionChecker(requireContext())
        hasSearchMenu = true

        requireActivity().onBackPressedDispatcher.addCallback(this, backCallbackInstance)

        if(RequestOptionsConfig.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            // The action's lambda uses requestResolver, which is only set in onCreate; this works
            // because the action cannot run before onCreate has finished.
            addSimpleMenuAction(R.string.haf_action_clear_input, 5
            ) { requestResolver.clearAll() }.setShowAsActionIfRoom(false)
        }

        setTitle(R.string.haf_nav_title_timetable)
    }

    /**
     * Starts disabled. onCreateView enables it only while the map is expanded, so Back collapses
     * the map rather than leaving the screen.
     */
    private val backCallbackInstance: BackPressedCallback = object : BackPressedCallback(false) {
        override fun handleOnBackPressed() {
            mapFragment?.viewModel?.setExpanded(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stationTableViewModel = ViewModelProvider(this)[SmartLocationViewModel::class.java]

        val viewNavigation = NavigationHelper.getViewNavigation(this)

        // The handler's callback always starts an online request (offline = false).
        requestResolver = StationTableRequestHandler(this, viewNavigation, requestState::get) {
           startRequest(false)
        }
        // Tab changes with a null tab or a null key are ignored; trackTab also drops repeats of
        // the current tab.
        tabHelper = StationTableFragment(this) { _, tab ->
            if (tab == null) return@StationTableFragment
            val key = tab.getKey()
            if (key == null) return@StationTableFragment
            trackTab(key)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The expanding-map layout wins when configured. Otherwise a display whose heightPixels is
        // below the threshold dimension gets the scrolling root and taller displays get the
        // non-scrolling one.
        val layout = if (expandingMap) {
            R.layout.haf_screen_stationtable_request_root_expanding_map
        } else {
            requireContext().resources.run {
                if (displayMetrics.heightPixels < getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold)) {
                    R.layout.haf_root_layout_scrolling
                } else {
                    R.layout.haf_root_layout_non_scrolling
                }
            }
        }
        rootLayout = inflater.inflate(layout, container, false) as ViewGroup

        val screen = rootLayout.findViewById<ViewGroup>(R.id.request_screen_container)
        if (compactStyle) {
            // The compact style is forced onto the context theme before inflation, so the compact
            // layout resolves its attributes from it.
            requireContext().theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
            inflater.inflate(R.layout.haf_screen_stationtable_request_compact, screen, true)
        } else {
            inflater.inflate(R.layout.haf_screen_stationtable_request, screen, true)
        }

        inputStation = rootLayout.findViewById(R.id.input_station)
        nearbyButton = rootLayout.findViewById(R.id.button_nearby_locations)
        GraphicUtils.invalidateVectorCache(nearbyButton)
        currentPositionButton = rootLayout.findViewById(R.id.button_current_position)
        GraphicUtils.invalidateVectorCache(currentPositionButton)
        // Only one of the two location buttons is made visible: current position in
        // multi-departure mode, nearby otherwise.
        if (RequestOptionsConfig.instance.isMultiDeparture) {
            currentPositionButton?.visibility = View.VISIBLE
        } else {
            nearbyButton?.visibility = View.VISIBLE
        }
        nowButton = rootLayout.findViewById(R.id.button_now)

        // In direction-only mode the toggle button is stored in both option fields. Code below
        // therefore treats a non-null optionsToggleButton as direction-only mode and
        // optionsImageButton as always set once the stub exists.
        rootLayout.findViewById<ViewStub>(R.id.button_options)?.let { viewStub ->
            if (RequestOptionsConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
                viewStub.setLayoutResource(R.layout.haf_view_togglebutton_options)
                viewStub.inflate().findViewById<Button>(R.id.button_options).apply {
                    optionsToggleButton = this
                    optionsImageButton = this
                    setText(R.string.haf_title_stationlist_direction)
                }
            } else {
                viewStub.setLayoutResource(R.layout.haf_view_imagebutton_options)
                optionsImageButton = viewStub.inflate() as Button
            }

        }
        searchButton = rootLayout.findViewById(R.id.button_search)
        optionDescription = rootLayout.findViewById(R.id.options_description)

        if (optionDescription != null) {
            // The description stays visible only if REQUEST_SHOW_OPTION_DESCRIPTION is on and the
            // options are not disabled.
            if (!RequestOptionsConfig.instance.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false) ||
                RequestOptionsConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false)) {
                optionDescription?.visibility = View.GONE
            }
        }
        // The reset button is offered only in direction-only mode.
        if (!RequestOptionsConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false)) {
            optionDescription!!.setResetButtonVisibility(View.GONE)
        }

        if (optionsToggleButton != null) {
            if (!RequestOptionsConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false)) {
                optionsToggleButton?.visibility = View.VISIBLE
            } else {
                optionsToggleButton?.visibility = View.GONE
            }
        } else if (optionsImageButton != null && RequestOptionsConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false)) {
            optionsImageButton?.visibility = View.GONE
        }
        // The spacer is visible exactly when the request options are disabled.
        ViewUtils.setVisible(rootLayout.findViewById<View>(R.id.spacer), RequestOptionsConfig.instance.getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false))

        searchButton.setOnSearchListener { offline -> startRequest(offline) }

        inputStation.setOnClickListener {
            requestResolver.onInputStationClicked()
        }

        nearbyButton?.setOnClickListener {
            requestResolver.onNearbyLocationsClick()
        }

        currentPositionButton?.setOnClickListener {
            requestResolver.onCurrentPositionClicked()
        }
        nowButton?.setOnClickListener {
            requestState.resetStationTableNow()
        }

        val optionsListener = View.OnClickListener {
            requestResolver.onOptionsClicked()
        }
        optionsImageButton?.setOnClickListener(optionsListener)
        optionsToggleButton?.setOnClickListener(optionsListener)
        optionDescription?.apply {
            setOnClickListener(optionsListener)
            setResetClickListener {
                requestResolver.onOptionResetClick()
            }
            setOnSwipeListener {
                requestResolver.onOptionResetClick()
            }
        }

        // The shared requestState acts as both the state store and the request initializer, and
        // this fragment receives the pager's input events.
        val builder = StationTableRequestController.Builder(requireContext())
        builder.inputListener = this
        builder.stateStore = requestState
        builder.requestInitializer = requestState
        builder.compactStyle = compactStyle
        val pager = StationTableRequestController(builder)

        // These are substring checks on the config string: "DEPARTURE" alone gives only a
        // departure tab. If neither word is present, require throws and creating the view fails.
        val hasDeparture = RequestOptionsConfig.instance.getString("STATION_TABLE_TABS")?.contains("DEPARTURE") == true
        val hasArrival = RequestOptionsConfig.instance.getString("STATION_TABLE_TABS")?.contains("ARRIVAL") == true
        require(hasDeparture || hasArrival) { "At least departure or arrival must be enabled" }
        pager.hasTabDeparture = hasDeparture
        pager.hasTabArrival = hasArrival
        stationTablePager = pager

        // Any selection count other than 1 sets secondaryState, which the binding below turns into
        // focus on the station input.
        stationTableViewModel.selectionCount.observeEvent(viewLifecycleOwner) {
            if (it != 1) {
                viewModel.secondaryState.value = true
            }
        }

        rootLayout.findViewById<ViewStub>(R.id.viewstub_history)?.let { stub ->
            stub.inflate().findViewById<View>(R.id.tabhost_history).apply {
                setTag(R.id.tag_expanding_map_trans_part, true)
            }
        }

        setupHistoryTabs(rootLayout)

        // The map needs both the config flag and a container_map view in the chosen layout;
        // otherwise mapFragment stays null and the back callback stays disabled.
        if (expandingMap && rootLayout.findViewById<View>(R.id.container_map) != null) {
            val expandMapController = MapExpandController(this, rootLayout.findViewById(R.id.request_screen_container), "picker_station_board")
            expandMapController.setup()
            mapFragment = expandMapController.attachFragment(childFragmentManager, R.id.container_map).fragment
            de.talnolor.map.viewmodel.MapViewModelActions.update(mapFragment!!.viewModel.mHasStationBoardLocMarkerPermission, expandingMap)
            // Keeps the back callback enabled exactly while the map reports expanded == true.
            mapFragment!!.viewModel.expanded.observe(viewLifecycleOwner) { expanded ->
                backCallbackInstance.isEnabled = expanded == true
            }
        }

        inputStation.setHint(if (RequestOptionsConfig.instance.isMultiDeparture) R.string.haf_hint_station_multi_departure else R.string.haf_hint_station)
        inputStation.isSelected = true

        // register view model observers

        bindEnabled(inputStation, viewModel.primaryState)

        // secondaryState focuses the station input and tertiaryState focuses the nearby button;
        // onLocationResult sets them to return focus after a pick.
        BindingUtils.bindFocussed(inputStation, viewLifecycleOwner, viewModel.secondaryState)
        nearbyButton?.let { BindingUtils.bindFocussed(it, viewLifecycleOwner, viewModel.tertiaryState) }
        BindingUtils.bindContentDescription(inputStation, viewLifecycleOwner, viewModel.quaternaryState)

        bindVisible(nowButton, viewModel.quinaryState)
        // The description is bound when either option descriptions or direction-only mode is
        // enabled, even though it was hidden above for the direction-only case.
        if (optionDescription != null && (RequestOptionsConfig.instance.getBoolean(
                "REQUEST_SHOW_OPTION_DESCRIPTION",
                false
            ) ||
                    RequestOptionsConfig.instance.getBoolean("ANAB_OPT_DIRECTION_ONLY", false))
        ) {
            bindVisible(optionDescription, viewModel.senaryState)
            viewModel.errorState.observe(viewLifecycleOwner) { description ->
                optionDescription?.setDescriptionText(description)
            }
        }
        if (optionsImageButton != null) {
            // The options button is selected only when loadingState is exactly true; null counts
            // as false.
            viewModel.loadingState.observe(viewLifecycleOwner) { changed ->
                optionsImageButton?.isSelected = changed == true
            }
        }

    return rootLayout}



    /**
     * Tab keys from the arguments take precedence over the STATIONTABLE_HISTORY_TABS config. This
     * runs from onCreateView and again from onResume, and the tab helper's location type drives
     * primaryState, which enables the station input.
     */
    private fun setupHistoryTabs(root: ViewGroup) {
        val tabKeys = arguments?.getStringArray("ARG_TABS_KEYS") ?:
            RequestOptionsConfig.instance.getStringArray("STATIONTABLE_HISTORY_TABS", "")

        tabHelper?.setupTabs(viewLifecycleOwner,root, R.id.tabhost_history, requireActivity(), requireActivity().supportFragmentManager, requestResolver, tabKeys)

        tabHelper?.observe(viewLifecycleOwner) { locationType  ->
            viewModel.primaryState.value = locationType != null
        }
    }

    override fun onResume() {
        super.onResume()

        Webbug.trackScreen(requireActivity(), "stationboard-main")
        stationTablePager?.refresh()
        AppUtils.runOnUiThread { setupHistoryTabs(rootLayout) }

        // Combined with onStop clearing currentTab, this tracks the selected tab once per visible
        // period.
        tabHelper?.getSelectedTabKey()?.let { trackTab(it) }

        // Re-enable the location buttons
        nearbyButton?.isEnabled = true
        currentPositionButton?.isEnabled = true

        // check if search needs to be started by setArguments
        if(arguments != null && arguments!!.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
            // if yes, remove the flag so the search is not started again
            arguments!!.remove("ARG_STATION_TABLE_START_SEARCH")
            // The start flag has already been removed, so a later resume does not start the same
            // search again.
            val offline = arguments!!.getBoolean("ARG_STATION_TABLE_OFFLINE", false)
            startRequest(offline)
        }
    }

    override fun onStart() {
        super.onStart()
        // Requires the stored settings to be a StboardProfile; when its location is the current
        // position, a fresh location fix is requested on each start.
        if ((requestState.get() as StboardProfile).location?.type ===
            LocationType.CURRENT_POS) {
            LocationServiceFactory.getLocationService(requireContext()).requestLocation(LocationRequests.createDefault())
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing currentTab lets the next onResume track the selected tab again; any pending
        // position resolution is cancelled.
        currentTab = null
        positionResolver?.cancel()
    }

    private fun onLocationResult(request: Bundle, resultKey: String) {
        // A cancelled pick returns focus to the control that opened it: nearby to the nearby
        // button, station location to the input. A cancelled direction pick changes nothing.
        if (request.getBoolean("LocationSearch.Canceled")) {
            if ("StationTableLocationProxyNearbyLocation" == resultKey) {
                viewModel.tertiaryState.postValue(true)
            } else if ("stationBoardLocation" == resultKey) {
                viewModel.secondaryState.postValue(true)
            }
            return
        }
        // Without an explicit ResultId, direction results default to 700 and all other keys to
        // 600.
        val locationId = request.getInt("LocationSearch.ResultId",
            if ("stationBoardDirection" == resultKey) 700 else 600)
        val location = request.getLocation("LocationSearch.ResultLocation")
        requestResolver.onLocation(locationId, location)
        // After any result other than the station location itself, focus returns to the station
        // input.
        if ("stationBoardLocation" != resultKey) {
            viewModel.secondaryState.postValue(true)
        }
    }

    /**
     * Starts the station table request when the new arguments ask for it while the screen is resumed.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Before resume the flag stays in the arguments, and onResume starts the search instead.
        if (!isResumed) return

        // check if search needs to be started by setArguments
        val arguments = arguments
        if(arguments != null && arguments.getBoolean("ARG_STATION_TABLE_START_SEARCH", false)) {
            // if yes, remove the flag so the search is not started again
            arguments.remove("ARG_STATION_TABLE_START_SEARCH")
            val offline = arguments.getBoolean("ARG_STATION_TABLE_OFFLINE", false)
            startRequest(offline)
        }
    }

    /**
     * Requires the stored settings to be a StboardProfile. The runner gets a new StboardProfile
     * built from the current state and runs on a plain new thread, so callbacks arrive after this
     * method returns.
     */
    private fun startRequest(offline: Boolean) {
        val activity = requireActivity()
        val viewNavigation = NavigationHelper.getViewNavigation(this)
        Webbug.trackEvent("stationboard-request-triggered", Webbug.Parameter("type", "initial"))
        val runner = StationTableRequestRunner(
            activity,
            this,
            viewNavigation,
            permissionsRequest,
            parentFragmentManager,
            StboardProfile(requestState.get() as StboardProfile),
            ResultHandler(activity, viewNavigation, offline)
        )
        Thread(runner).start()
    }

    private inner class ResultHandler(private val context: FragmentActivity, private val navigation: ViewNavigation, private val offline: Boolean) : StationTableRequestTask.Callback {
        override fun onSuccess(settings: StationTableSettings) {
            // Assumes the settings are a StboardProfile. On success the result screen is shown,
            // the profile becomes the shared request state, and a separate profile built from it
            // is added to history.
            val profile = settings as StboardProfile
            val screen = StationTableScreenFactory.create(null, profile, false, offline)
            navigation.showView(screen, null, 7)
            requestState.set(profile)
            History.add(StboardProfile(profile))
            val stbMapLocation = StbMapLocation(context)
            // The map location is saved in a fresh IO scope, so this work is not tied to the
            // fragment's lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                stbMapLocation.setLocation(profile, null)
            }
        }

        override fun onError(settings: StationTableSettings, error: ServiceError, location: Location?) {
            val msg = ErrorMessageFormatter.formatErrorForOutput(context, error, location)
            // The error toast appears only while the fragment is visible and the formatted message
            // is non-empty.
            if (isVisible && !TextUtils.isEmpty(msg)) {
                UiUtils.showToast(context, msg, Toast.LENGTH_LONG)
            }
        }
    }

    private fun trackTab(tabKey: String) {
        // Selecting the tab that is already tracked does nothing; after onStop resets currentTab,
        // the same tab is tracked again.
        if (tabKey == currentTab) {
            return
        }
        currentTab = tabKey
        Webbug.trackEvent("stationboard-tab-displayed", Webbug.Parameter("type",
            TrackingUtils.getTrackingParamForTab(tabKey)))
    }

    /**
     * Holds the handler and the button through weak references, so both can be collected while a
     * lookup is pending. If the handler is gone the result is dropped, but a live button is still
     * re-enabled on the UI thread.
     */
    open class WeakViewLocationListener(resolver: StationTableRequestHandler, button: ImageButton) : LocationResultListener {
        private val resolverRef: WeakReference<StationTableRequestHandler>  = WeakReference(resolver)
        private val buttonRef: WeakReference<View> = WeakReference(button)

        override fun onLocation(resultId: Int, result: Location?) {
            val resolver = resolverRef.get()
            resolver?.onLocation(resultId, result)
            AppUtils.runOnUiThread { buttonRef.get()?.isEnabled = true }
        }
    }

    /**
     * Renames any non-null result to the nearby-stations label when the context is still alive. It
     * always forwards with result id 500, whatever id it was given; a null result is forwarded as
     * null.
     */
    class NearbyStationListener(resolver: StationTableRequestHandler, button: ImageButton, context: Context) : WeakViewLocationListener(resolver, button) {
        private var contextRef: WeakReference<Context> = WeakReference(context)

        override fun onLocation(
            resultId: Int,
            result: Location?
        ) {
            var location = result
            val context = contextRef.get()
            if (result != null && context != null) {
                location = result.copy(name = context.getString(R.string.haf_nearby_stations))
            }
            super.onLocation(500, location)
        }
    }

    companion object {
        const val NO_REQUEST_CODE = 0x00
    }
}
