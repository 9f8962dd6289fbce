/*
 * Shows the trip connections found for a request passed in the fragment arguments, optionally tied
 * to an interval push subscription. Arguments built by Arguments.createArguments are read lazily.
 * onViewCreated binds the connection adapter, header, push controls, group filter, sort controls
 * and refresh UI to LiveData of ConnectionOverviewViewModel and AboViewModel, all observed with
 * the view lifecycle. currentRequestParams is shared state: it is refreshed from the view model
 * when the group selection changes, when loading ends and in loadRequestParams, and
 * getTrmLocationParams reads it. Order in onViewCreated matters: the adapter exists before the
 * group selection observer rebuilds its nodes, and initSearch runs only when the view model holds
 * no request yet.
 */
package talnolor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R
import de.talnolor.app.GroupStateStore
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.tracking.Webbug
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionSortDropdownLayout
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.PushUtils
import de.talnolor.utils.RecyclerViewDecorations
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.observeNonNull
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.setTextAndVisibility
import de.talnolor.utils.setVisible
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.builtins.nullable
import kotlinx.coroutines.launch

/**
 * Display a [ConnectionOverviewViewModel].
 * @param hideHeader Whether the connection list header should be hidden.
 * @param offline Whether this overview should show connections found offline.
 * @param aboId The ID of an interval push notification to load when this screen is opened.
 * @param hideAboButton Whether to hide the button for setting up a new interval push.
 */
class ConnectionOverviewScreen : TalnolorView() {

    /**
     * The view model is built on first access through producer objects that each receive this
     * screen.
     */
    private val viewModelLazy: Lazy<ConnectionOverviewViewModel> = lazy(
        ConnectionOverviewViewModelProducer(
            this,
            ConnectionOverviewStoreOwnerProducer(this),
            ConnectionOverviewExtrasProducer(this),
        )
    )

    /**
     * Parses the string that createArguments wrote with toParamString(0); requireArguments throws
     * when there are no arguments, and the unconditional cast throws if the parsed value is not a
     * RequestParams.
     */
    private val requestParamsLazy = lazy {
        StationTableSettings.parse(requireArguments().getString("request_params")) as RequestParams
    }

    /**
     * Unlike the ABO_ID and HIDE_ABO_BUTTON lookups below, this one requires arguments; a missing
     * key gives false.
     */
    private val offlineLazy = lazy {
        requireArguments().getBoolean("offline", false)
    }

    /**
     * Null when there are no arguments or no ID. A non-null value switches the tracked screen
     * name, the adapter flag and the pause switch, and it keeps the interval setup button from
     * being bound.
     */
    private val aboIdLazy = lazy {
        val arguments = arguments
        if (arguments != null) {
            arguments.getString("de.talnolor.arguments.overview.ABO_ID")
        } else {
            null
        }
    }

    /**
     * Both a missing bundle and a missing key give false.
     */
    private val hideAboButtonLazy = lazy {
        val arguments = arguments
        arguments?.getBoolean("de.talnolor.arguments.overview.HIDE_ABO_BUTTON") ?: false
    }

    /**
     * Scoped to this fragment, so it is separate from any activity-level instance.
     */
    private val aboViewModelLazy = viewModels<AboViewModel>()

    val aboId: String?
        get() = aboIdLazy.value

    val aboViewModel: AboViewModel
        get() = aboViewModelLazy.value

    val viewModel: ConnectionOverviewViewModel
        get() = viewModelLazy.value

    /**
     * Null until loadRequestParams or reloadWhenIdle assigns it.
     */
    var currentRequestParams: RequestParams? = null

    private var menuActionRefresh: MenuAction? = null

    /**
     * Prefers the current params over the argument params. It yields a target location only for a
     * TripRequest and null for any other request type.
     */
    override fun getTrmLocationParams(): TrmLocationParams =
        TrmLocationParams(2, TrmLocationType.DESTINATION, ((currentRequestParams ?: requestParamsLazy.value) as? TripRequest)?.targetLocation)

    private var menuActionSecondary: MenuAction? = null

    /**
     * Set only when the group filter is created. It then holds whichever of the elevated layout,
     * pause switch and connection container exist in the layout; otherwise it stays null.
     */
    private var groupViews: ArrayList<View>? = null

    /**
     * The layout is inflated without attaching it to the container, as fragments require; the
     * title is set here, before onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_connection_overview, container, false)
        setTitle(R.string.haf_title_conn_overview)
        return root
    }

    override fun onResume() {
        super.onResume()
        val aboId = aboId
        // Trip-planner and commuter-alarm overviews are tracked under different screen names,
        // depending only on whether an abo ID was passed.
        Webbug.trackScreen(requireActivity(), if (aboId == null) "tripplanner-overview" else "commuteralarm-trip-overview")
        // Sends one event per child of every configured group, with its open state from
        // GroupStateStore and null counted as closed. associateBy keeps the last entry for a
        // repeated ID, so duplicates yield one event. Example: children a (opened) and b (no
        // stored state) give "a opened" and "b closed".
        viewModel.groupConfigurations?.groups
            ?.flatMap { it.children }
            ?.associateBy({ it.id }, { GroupStateStore.getInstance().isOpened(it.id) ?: false })
            ?.forEach { (name, open) ->
                Webbug.trackEvent(
                    "tripplanner-overview-subcluster-*",
                    name,
                    Webbug.Parameter("state", if (open) "opened" else "closed")
                )
            }
        // Runs on every resume, not only when the screen is first created.
        UsageCounter.get(requireContext()).increment(2)
    }

    fun refresh() {
        // Reload in REFRESH mode; the tracking event below marks the request as a refresh.
        viewModel.load(LoadMode.REFRESH, true)

        Webbug.trackEvent("tripplanner-request-triggered", Webbug.Parameter("type", "refresh"))
    }

    /**
     * The toast text is chosen before the state changes. After applyPauseToday the loaded abo is
     * fetched again by its ID, so observers see its state; nothing is reloaded when no abo is
     * loaded.
     */
    private suspend fun pauseToday(pause: Boolean) {
        val message = requireContext().getString(
            if (pause) R.string.haf_push_ov_pausetoday else R.string.haf_push_ov_resumetoday
        )
        coroutineScope {
            applyPauseToday(pause, message)
        }
        aboViewModel.abo.value?.id?.let { id ->
            aboViewModel.loadAbo(id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // Passes whether an abo ID exists; the callbacks receive this screen.
        val adapter = ConnectionListBuilder(
            context,
            viewModel,
            viewLifecycleOwner,
            aboId != null,
            ConnectionClickCallback(this),
            ConnectionGroupCallback(this),
        )
        isTrmEnabled = true

        // The refresh menu action and its loading-state observer exist only outside offline mode
        // and when the config enables refresh.
        if (MainConfig.instance.appMode() != MainConfig.AppMode.OFFLINE && MainConfig.instance.hasRefreshAction()) {
            menuActionRefresh = addMenuAction(RefreshMenuAction(0) { refresh() })
            viewModel.loading.observe(viewLifecycleOwner, Observer(RefreshStateObserver(this)))
        }

        // Launched in the fragment's lifecycleScope rather than the view's, once per
        // onViewCreated.
        lifecycleScope.launch {
            pauseTodayInit()
        }

        // init connection header
        view.findViewById<View>(R.id.layout_connection_list_header)?.let {
            // A missing hide_header key reads as false, so the header stays visible.
            it.setVisible(!requireArguments().getBoolean("hide_header"))
        }
        val summaryHeader = view.findViewById<ConnectionOverviewHeaderView>(R.id.connection_overview_summary_header)
        // The updater receives the root view so it can reach the views it fills.
        viewModel.requestParams.observeNonNull(viewLifecycleOwner, RequestParamsViewUpdater(this, view))
        viewModel.headerData.observeNonNull(viewLifecycleOwner, HeaderDataBinder(1, summaryHeader))

        // Init push options
        aboId?.let { aboId ->
            aboViewModel.loadAbo(aboId)
        }

        // init push flags
        view.findViewById<OptionDescriptionView>(R.id.flag_description)?.let { flagDescription ->
            aboViewModel.activeFlags.observe(viewLifecycleOwner) { flags ->
                val names = aboViewModel.possibleFlags
                    .filter { flags.containsAll(it.flags) }
                    .joinTo(StringBuilder(), ", ") { it.label.orEmpty() }
                // Only flag sets fully contained in the active flags count. Example: active {A,
                // B}; option X needs {A}, option Y needs {A, C}; only X's label is shown. A null
                // label becomes an empty entry.
                flagDescription.isVisible = names.isNotEmpty()
                flagDescription.setDescriptionText(names.toString())
            }
        }

        view.findViewById<TextView>(R.id.text_intervall)?.let { addInfoText ->
            aboViewModel.abo.observe(viewLifecycleOwner) {
                // Hidden while no abo is loaded; the text is computed only for a loaded abo.
                addInfoText.isVisible = it != null
                if (it != null) {
                    addInfoText.text = PushUtils.getAddInfo(requireContext(), it)
                }
            }
        }

        // Handle pause/resume state on push
        view.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.let { pauseTodaySwitch ->
            pauseTodaySwitch.isVisible = aboId != null
            // Initial visibility depends on the argument ID. After that, the switch is visible
            // whenever pausedToday is non-null and is checked only for true.
            aboViewModel.pausedToday.observe(viewLifecycleOwner) {
                pauseTodaySwitch.isVisible = (it != null)
                pauseTodaySwitch.isChecked = (it == true)
            }
            // The click handler reads the switch's already toggled state and passes it to
            // pauseToday in the fragment's coroutine scope.
            pauseTodaySwitch.setOnClickListener {
                lifecycleScope.launch {
                    pauseToday(pauseTodaySwitch.isChecked)
                }
            }
        }

        // The visibility observer is attached only when the feature check and config flag pass,
        // the arguments don't hide the button and no abo is shown; otherwise the layout's own
        // visibility stays. The click listener is set in every case.
        view.findViewById<Button>(R.id.button_push_interval_setup)?.let { intervalSetupButton ->
            if (MainConfig.instance.hasFeature(2)
                && MainConfig.instance.getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false)
                && !hideAboButtonLazy.value
                && aboId == null
            ) {
                viewModel.showIntervalButton.observe(viewLifecycleOwner) {
                    // A null emission throws here.
                    val visible = it!!
                    intervalSetupButton.isVisible = visible
                    intervalSetupButton.isEnabled = visible
                }
            }
            intervalSetupButton.setOnClickListener(IntervalSetupClickListener(this))
        }

        // Each emitted event is passed to a newly created IntervalSetupEventHandler.
        viewModel.intervalSetupEvent.observeEvent(viewLifecycleOwner) {
            IntervalSetupEventHandler(this).invoke(it)
        }

        // Connection group filter
        val groupIds = viewModel.groupIds
        // The filter is built only in group mode 2 and when there is more than one group ID; null
        // IDs are skipped below.
        if (MainConfig.instance.connectionGroupMode() == 2 && groupIds.size > 1) {
            ConnectionGroupFilter(requireContext(), viewModel, viewLifecycleOwner).apply {

                groupIds.forEach { groupId ->
                    if (groupId != null) {
                        // Each pass creates a new GroupChangeListener and assigns it to both
                        // adapters, so after the loop both share the listener from the last pass.
                        // listAdapter may be null and is then skipped.
                        synchronized(this) {
                            toggleAdapter().addGroup(groupId)
                            listAdapter()?.addGroup(groupId)
                            val changeListener = GroupChangeListener(this)
                            toggleAdapter().changeListener = changeListener
                            listAdapter()?.changeListener = changeListener
                        }
                    }
                }

                val showIconOverText = requireContext().resources.getBoolean(R.bool.haf_connection_group_icon_over_text)
                val enforceDividers = requireContext().resources.getBoolean(R.bool.haf_connection_group_force_dividers)
                val horizDivWidth = requireContext().resources.getDimensionPixelSize(de.talnolor.android.R.dimen.haf_divider_normal)
                // No vertical spacing when icons sit over text and dividers are not forced;
                // otherwise it matches the horizontal divider. Example: icon over text true and
                // force false gives 0.
                val vertDivisionWidth =
                    if (showIconOverText && !enforceDividers) 0 else horizDivWidth
                view.findViewById<RecyclerView>(R.id.connection_group_toggle_layout)?.let { toggleView ->
                    toggleView.layoutManager = GridLayoutManager(toggleView.context, columnCount, RecyclerView.VERTICAL, false)
                    toggleView.adapter = toggleAdapter()
                    toggleView.isVisible = true

                    toggleView.addItemDecoration(
                        RecyclerViewDecorations.GridSpacesItemDecoration(
                            columnCount,
                            vertDivisionWidth,
                            horizDivWidth,
                            AppUtils.isRtl(requireContext())
                        ),
                    )
                }

                // The dimming overlay may be absent; its click listener is tagged 1 and gets the
                // filter.
                val blackBg: View? = view.findViewById(R.id.opts_blackbg)
                blackBg?.setOnClickListener(OverlayClickListener(1, this))
                view.findViewById<RecyclerView>(R.id.connection_group_list_layout)?.let {
                    it.addItemDecoration(
                        DrawableDividerDecoration(
                            de.talnolor.android.R.drawable.haf_divider,
                            it.context,
                        ),
                    )
                    it.adapter = listAdapter()
                    // Tapping a toggle can then reach the list, the overlay and this screen.
                    toggleAdapter().triggerListener = GroupListTrigger(it, blackBg, this@ConnectionOverviewScreen)
                }

                // mapNotNullTo drops IDs with no view in this layout.
                groupViews = listOf(
                    R.id.elevated_layout,
                    R.id.switch_push_pause_today,
                    R.id.connection_container,
                ).mapNotNullTo(ArrayList()) { view.findViewById<View>(it) }
            }
        }

        val selectedView: TextView? = view.findViewById(R.id.text_selected_connection_group)
        // A null selection is ignored. The node tree is rebuilt only when the selected group
        // differs from the adapter's current group; every emission still updates expansion, the
        // name, the TRM parameter and currentRequestParams.
        viewModel.groupSelection.observe(viewLifecycleOwner) { groupSelection ->
            if (groupSelection != null) {
                val groupId = groupSelection.id
                val nodes = adapter.nodes
                val children = groupSelection.children
                // Observers of the previous group are removed first, so its LiveData can no longer
                // update the rebuilt adapter.
                if (adapter.currentGroupNode?.id != groupId) {
                    val observers = adapter.groupObservers
                    val groupViewModel = adapter.viewModel
                    for ((key, observer) in observers) {
                        groupViewModel.groupState(key).removeObserver(observer)
                    }
                    observers.clear()
                    val previousGroupId = adapter.currentGroupNode?.id
                    val previousConnectionsObserver = adapter.connectionsObserver
                    if (previousGroupId != null && previousConnectionsObserver != null) {
                        groupViewModel.groupConnections(previousGroupId).removeObserver(previousConnectionsObserver)
                    }
                    // Resulting order: nodes = [header, group, child1..childN], while the group
                    // node's children are [header, child1..childN, footer]; the footer is
                    // reachable only through the group node.
                    nodes.clear()
                    val groupNode = ConnectionListBuilder.GroupNode(groupId)
                    groupNode.setExpanded(true)
                    val headerNode = ConnectionListBuilder.GroupNode(groupId)
                    groupNode.addChild(headerNode)
                    nodes.add(headerNode)
                    adapter.headerNode = headerNode
                    nodes.add(groupNode)
                    for (child in children) {
                        val childNode = ConnectionListBuilder.ChildNode(child)
                        nodes.add(childNode)
                        groupNode.addChild(childNode)
                    }
                    val footerNode = ConnectionListBuilder.FooterNode(groupId)
                    groupNode.addChild(footerNode)
                    adapter.footerNode = footerNode
                    // The root is set only after the tree is complete.
                    adapter.setRoot(groupNode)
                    val owner = adapter.lifecycleOwner
                    groupViewModel.earlierState.observe(owner, Observer(HeaderStateHandler(adapter)))
                    groupViewModel.laterState.observe(owner, Observer(FooterStateHandler(adapter)))
                    adapter.currentGroupNode = groupNode
                    // Observers are stored by ID so the next group switch can detach them; a child
                    // ID repeated in the list overwrites the earlier entry.
                    val groupState = groupViewModel.groupState(groupId)
                    val groupObserver = GroupStateObserver(1, adapter, groupId)
                    observers[groupId] = groupObserver
                    groupState.observe(owner, groupObserver)
                    for (child in children) {
                        val childId = child.id
                        val childState = groupViewModel.groupState(childId)
                        val childObserver = GroupStateObserver(1, adapter, childId)
                        observers[childId] = childObserver
                        childState.observe(owner, childObserver)
                    }
                    // The connections observer is kept on the adapter for removal on the next
                    // switch.
                    val connections = groupViewModel.groupConnections(groupId)
                    val connectionsObserver = GroupConnectionsObserver(0, adapter)
                    adapter.connectionsObserver = connectionsObserver
                    connections.observe(owner, connectionsObserver)
                }
                // Applied on every emission, so expansion follows the selection even when the
                // group is unchanged. The first node with a matching ID wins.
                for (child in children) {
                    nodes.firstOrNull { it.id == child.id }?.setExpanded(child.expanded)
                }
                // The group name is shown only when this config flag is set.
                if (MainConfig.instance.getBoolean("OVERVIEW_SHOW_SELECTED_GROUP_NAME", false)) {
                    selectedView?.setTextAndVisibility(groupSelection.name)
                }
                // getService may return null, in which case only the changed flag is set.
                TrmManager.getService()?.setTempParam("haf_con_cluster", groupId)
                TrmManager.paramsChanged = true
                loadRequestParams()
            }
        }

        // Init sort buttons
        if (MainConfig.instance.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false) && viewModel.sorting.options.size > 1) {
            // Throws if the layout lacks the stub once sort buttons are enabled.
            val stubSortOptionsLayout: ViewStub = view.findViewById<ViewStub>(R.id.stub_sort_options_layout)!!
            stubSortOptionsLayout.isVisible = false
            // An unknown config value is logged and falls back to MENU.
            val mode = try {
                MainConfig.OverviewSortLayoutMode.valueOf(MainConfig.instance.getString("OVERVIEW_SORT_LAYOUT_MODE", "MENU"))
            } catch (e: Exception) {
                Log.e("Config", "Illegal value for OVERVIEW_SORT_LAYOUT_MODE", e)
                MainConfig.OverviewSortLayoutMode.MENU
            }
            // Buttons are used only in BUTTONS mode and when the options fit the maximum. Example:
            // 4 options with the default maximum of 3 fall back to the dropdown.
            if (mode == MainConfig.OverviewSortLayoutMode.BUTTONS
                && viewModel.sorting.options.size <= MainConfig.instance.getInt("OVERVIEW_SORT_MAX_BUTTONS_COUNT", 3)
            ) {
                stubSortOptionsLayout.layoutResource = R.layout.haf_connection_sort_buttons_layout
                (stubSortOptionsLayout.inflate() as ConnectionSortButtonsLayout)
                    .setViewModel(viewModel, viewLifecycleOwner)
            } else {
                stubSortOptionsLayout.layoutResource = R.layout.haf_connection_sort_dropdown_layout
                (stubSortOptionsLayout.inflate() as ConnectionSortDropdownLayout)
                    .setViewModel(viewModel, viewLifecycleOwner)
            }
        }

        val connectionList = view.findViewById<RecyclerView>(R.id.list_connection)
        connectionList?.adapter = adapter

        val progressView: View? = view.findViewById(R.id.progress_planner_loading)

        // Handle loading state
        showProgress(progressView, viewModel.loading)

        // Option events go to a new OverviewEventHandler each time.
        viewModel.optionsEvent.observeEvent(viewLifecycleOwner) {
            OverviewEventHandler(this, 2).invoke(it)
        }

        // A search that failed tells why.
        viewModel.error.observeEvent(viewLifecycleOwner) {
            // The error is formatted into readable text before the toast.
            UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, it))
        }

        // Used without a null check, so the layout must contain this view.
        val swipeRefresh = view.findViewById<BufferedSwipeRefreshLayout>(R.id.swipe_refresh)
        swipeRefresh.setOnRefreshListener(SwipeRefreshListener(swipeRefresh, this))
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefresh)

        // Enabled while loading even if pull-to-refresh is off, so the spinner can show. The
        // pending state is applied 100 ms later, only when attached to a window, and a null value
        // throws.
        viewModel.refreshing.observe(viewLifecycleOwner) { isLoading: Boolean? ->
            val loading = isLoading!!
            val canRefresh = loading || MainConfig.instance.isPullToRefreshEnabled()
            swipeRefresh.isEnabled = canRefresh
            swipeRefresh.pendingRefreshing = loading
            if (swipeRefresh.isAttachedToWindow) {
                swipeRefresh.handler.postDelayed(RefreshLayoutRunnable(swipeRefresh, 1), 100)
            }
            connectionList?.announceForAccessibility(
                if (loading) {
                    getString(R.string.haf_descr_conn_loading)
                } else {
                    getString(R.string.haf_descr_conn_loaded)
                }
            )
        }

        // Runs before initSearch, so when the view model has no request yet the argument params
        // are used.
        loadRequestParams()

        // Only a view model without a request starts a search, so a retained view model keeps its
        // results. The cast throws for any request that is not a TripRequest.
        if (viewModel.requestParams.value == null) {
            viewModel.initSearch(requestParamsLazy.value as TripRequest, offlineLazy.value)
        }

        // Only plain searches are recorded; requests tied to a connection or a journey are not.
        viewModel.requestParams.value?.let { requestParams ->
            if (requestParams.connection == null && requestParams.journey == null) {
                RequestHistory.instance.add(requestParams)
            }
        }

        // Runs once loading has finished
        viewModel.loading.observe(viewLifecycleOwner) {
            // Only an explicit false triggers this; null is ignored.
            if (it == false) {
                lifecycleScope.launch {
                    reloadWhenIdle()
                }
            }
        }

        // The tooltip shows only when the pair's second value is true; the post action runs 100 ms
        // later on every emission.
        viewModel.optionsButtonState.observe(viewLifecycleOwner) { state ->
            if (state.second == true) {
                tooltipBuilder?.showTooltip(
                    context.getString(R.string.haf_tooltip_trip_options_key),
                    1 shl 1,
                    null,
                    0,
                    "TAG_OPT_VIA",
                    0,
                    null,
                )
            }

            view.postDelayed(ViewPostAction(3, this), 100)
        }
    }

    /** Shows the request of the view model (or of the arguments). */
    fun loadRequestParams() {
        // The argument fallback is used only when it is a TripRequest; otherwise the value becomes
        // null.
        currentRequestParams = viewModel.requestParams.value ?: requestParamsLazy.value as? TripRequest
    }

    /** The pause of an interval alert today follows the alert loaded. */
    private suspend fun pauseTodayInit() {
        // False when an abo is loaded, null otherwise, which hides the pause switch through its
        // observer.
        aboViewModel.pausedToday.value = aboViewModel.abo.value?.let { false }
    }

    /** Pauses or resumes the interval alert today and tells so. */
    private fun applyPauseToday(pause: Boolean, message: String) {
        // Sets the value directly, so this must run on the main thread; the lifecycleScope callers
        // satisfy that.
        aboViewModel.pausedToday.value = pause
        de.talnolor.utils.UiUtils.showToast(context, message)
    }

    /** After loading, connections are reloaded once the app is idle again: nothing to do while they are current. */
    private suspend fun reloadWhenIdle() {
        // Only a non-null request replaces the current params.
        viewModel.requestParams.value?.let { currentRequestParams = it }
    }

    /**
     * Builds the bundle that the lazy properties above read, so the keys must match exactly.
     */
    object Arguments {
        @JvmStatic
        fun createArguments(
            requestParams: RequestParams,
            offline: Boolean,
            hideHeader: Boolean,
            abo: IntervalPushAbo?,
            hideAboButton: Boolean,
            showGroupFilters: Boolean,
        ): Bundle = bundleOf(
            "request_params" to requestParams.toParamString(0),
            "offline" to offline,
            "hide_header" to hideHeader,
            "de.talnolor.arguments.overview.ABO_ID" to abo?.id,
            "de.talnolor.arguments.overview.HIDE_ABO_BUTTON" to hideAboButton,
        ).apply {

            // The group configuration is stored only when filters are requested, the app is ONLINE
            // and group mode is not 1; otherwise null is stored, which the nullable serializer can
            // represent.
            putParcelable(
                "de.talnolor.planner.overview.group_configuration",
                JsonParcel(
                    JsonParcel.Payload.FromSerializableX(
                        if (showGroupFilters &&
                            MainConfig.instance.appMode() == MainConfig.AppMode.ONLINE &&
                            MainConfig.instance.connectionGroupMode() != 1
                        ) {
                            ConnectionGroupsConfig.current
                        } else {
                            null
                        },
                        ConnectionGroupConfigurations.serializer().nullable,
                    ),
                ),
            )
        }
    }
}
