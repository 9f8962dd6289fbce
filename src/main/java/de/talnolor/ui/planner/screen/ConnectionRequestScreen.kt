/*
 * A trip planner request screen that builds a view model and a ConnectionSearchFragment presenter
 * in onCreate, then builds and wires the request UI around them in onCreateView. Its arguments
 * choose the search trigger, header mode and whether history tabs are shown. Because viewModel and
 * presenter are lateinit, onCreate must run before onCreateView, onResume, onPermissionStateChange
 * or the deferred work of onInitialStateChange. Header mode turns off swiping, screen tracking,
 * the expanding map and the history tabs. On each resume the screen refreshes the location
 * request, starts a pending auto-start request once, and reports the current history tab once per
 * tab until onStop.
 */
package de.talnolor.ui.planner.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.history.History
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.history.listener.HistoryListener
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import talnolor.ActionCallback
import talnolor.BackPressCallback
import talnolor.ClearInputCallback
import talnolor.ConnectionRequestHolder
import talnolor.ConnectionRequestViewModel
import talnolor.ConnectionSearchFragment
import talnolor.DragAndDropEventListener
import talnolor.TalnolorView
import talnolor.HistoryTabsHelper
import talnolor.HistoryTabsObserver
import talnolor.InitialRequestState
import talnolor.InputObserver
import talnolor.LifecycleCallback
import talnolor.LifecycleHost
import talnolor.LocationHistoryItemsObserver
import talnolor.LocationHistoryObserver
import talnolor.MenuAction
import talnolor.NavigationHelper
import talnolor.OptionsObserver
import talnolor.PermissionCallback
import talnolor.PermissionObserver
import talnolor.RequestNowObserver
import talnolor.RequestOptionsConfig
import talnolor.ScreenConfig
import talnolor.ScreenRefreshRunnable
import talnolor.ScrollHelper
import talnolor.ScreenRequest
import talnolor.SmartLocationViewModel
import talnolor.SmartReviewStateListener
import talnolor.StartTextObserver
import talnolor.TargetObserver
import talnolor.TripPlannerTracker

open class ConnectionRequestScreen : TalnolorView(), PermissionCallback {

    /**
     * Created directly in onCreate and shared with the header view and the presenter; the screen
     * observes its optionsChecked.
     */
    private lateinit var viewModel: ConnectionRequestViewModel
    /**
     * Lateinit, so reading it before onCreate throws; onSaveInstanceState checks isInitialized
     * first.
     */
    private lateinit var presenter: ConnectionSearchFragment

    /**
     * Gets its listener in onCreateView, and the listener is cleared in onDestroyView.
     */
    private var dragAndDropLayout: DragAndDropLayout? = null
    /**
     * Set in onCreateView; the deferred work in onInitialStateChange posts a refresh only when
     * this is non-null.
     */
    private var rootView: ViewGroup? = null

    /** true if this screen is used as a header in the result list */
    private var usedAsHeaderInResult = false

    /**
     * Read once in onCreate; onCreateView uses it to pick the compact layout and theme style.
     */
    private var compactStyle = false
    /**
     * Worked out in onCreateView, and false whenever the screen is used as a header.
     */
    private var expandingMap = false
    private var myTrainMenuItem: MenuAction? = null
    private var clearInputMenuItem: MenuAction? = null

    /**
     * Stays null when history tabs are disabled, in header mode, or when the layout has no history
     * stub; onResume then tracks no tab.
     */
    private var historyTabsHelper: HistoryTabsHelper? = null
    /**
     * Last tab reported by trackTab, so the same tab is not reported twice in a row.
     */
    private var lastTrackedTab: String? = null

    var scrollHelper: ScrollHelper? = null

    override val action: ConnectionSearch
        get() = ConnectionSearch

    override fun getScreenConfig(): ScreenConfig =
        ScreenConfig(1)

    /**
     * Requires onCreate to have run, since presenter is lateinit; nothing happens when dataInput
     * or positionResolver is null.
     */
    override fun onPermissionStateChange(permissions: Map<String, Boolean>) {
        presenter.dataInput?.positionResolver?.onPermissionStateChange(permissions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressed(BackPressCallback(this))

        // Throws if no arguments were set; newInstance always sets them.
        val args = requireArguments()

        // A missing key reads as false, so the screen defaults to a standalone planner.
        usedAsHeaderInResult = args.getBoolean(ARG_USED_AS_HEADER_IN_RESULT)

        // take the search trigger from the own arguments
        val searchTrigger = MainConfig.SearchTrigger.valueOf(
            args.getString(
                ARG_SEARCH_TRIGGER,
                MainConfig.SearchTrigger.MANUAL_ONLY.name
            )
        )

        // A new instance is made each time onCreate runs.
        viewModel = ConnectionRequestViewModel(requireContext())

        // A recreated screen takes back the scope written by onSaveInstanceState, so it keeps the
        // same scope.
        var scope = savedInstanceState?.getString(ARG_ACTION_SCOPE)
        if (scope == null) {
            // With no saved scope, the scope is the current stack's tag plus its depth, e.g. tag
            // "planner" at depth 2 gives "planner.2"; with no current stack it is "connections".
            scope = NavigationHelper.of(this).currentStack
                ?.let { "${it.tag}.${NavigationHelper.of(this).depth}" }
                ?: "connections"
        }

        // create the presenter object
        presenter = ConnectionSearchFragment(
            viewModel,
            this,
            requireActivity().supportFragmentManager,
            searchTrigger,
            requireActivity(),
            NavigationHelper.of(this),
            scope
        )

        setTitle(R.string.haf_nav_title_planner)

        compactStyle = (RequestOptionsConfig.instance
            .getBoolean("REQUEST_COMPACT_STYLE", false))

        swipeBackEnabledForScreen = true

        // Defaults to true, so the clear-input menu action is added unless the config turns it
        // off.
        if (RequestOptionsConfig.instance
                .getBoolean("CONN_REQUEST_RESET_INPUT", true)
        ) {
            clearInputMenuItem = addSimpleMenuAction(
                R.string.haf_action_clear_input,
                20,
                ClearInputCallback(this)
            )
                .setShowAsActionIfRoom(false)
        }

        // Defaults to false, so this menu action appears only when the config turns it on.
        if (RequestOptionsConfig.instance
                .getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)
        ) {
            myTrainMenuItem = addSimpleMenuAction(
                R.string.haf_action_my_train_as_departure,
                0,
                ActionCallback(1, this)
            ).setShowAsActionIfRoom(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Computed here rather than in onCreate; in header mode the map never expands, whatever
        // the config says.
        expandingMap = !usedAsHeaderInResult &&
                        RequestOptionsConfig.instance
                            .getBoolean("REQUEST_EXPANDING_MAP", false)

        // The expanding map layout wins first; otherwise a display shorter than the threshold
        // dimension gets the scrolling root, e.g. a 480 px tall display with a 600 px threshold
        // scrolls.
        val layout = if (expandingMap) {
            R.layout.haf_request_screen_root_expanding_map
        } else if (resources.displayMetrics.heightPixels < resources.getDimensionPixelSize(
                R.dimen.haf_connection_request_scrolling_height_threshold
            )
        ) {
            R.layout.haf_root_layout_scrolling
        } else {
            R.layout.haf_root_layout_non_scrolling
        }

        // Not attached here, because the fragment returns the view and the system attaches it.
        val root = inflater.inflate(layout, container, false) as ViewGroup
        rootView = root

        // This local hides the container parameter; the request UI goes into this inner container.
        val container = root.findViewById<ViewGroup>(R.id.request_screen_container)

        // apply compact style before inflating the main UI
        if (compactStyle) {
            // The style must be applied to the context's theme before inflating, so the inflated
            // views resolve the compact attributes; true forces its values over existing ones.
            requireContext().theme.applyStyle(
                R.style.HaConTheme_CompactStyle,
                true
            )
            inflater.inflate(R.layout.haf_screen_connection_request_compact, container, true)
        } else {
            inflater.inflate(R.layout.haf_screen_connection_request, container, true)
        }

        dragAndDropLayout = root.findViewById(R.id.drag_and_drop_container)

        // Header and Inputs
        val headerView = root.findViewById<ConnectionRequestHeaderView>(R.id.connection_request_header)
        // Bound with the view lifecycle owner, so the header's observers end with the view, not
        // the fragment.
        headerView.setViewModel(viewModel, viewLifecycleOwner)
        headerView.setActions(presenter)
        // Swiping is turned off when the screen is a result header.
        viewModel.swipeEnabled.value = !usedAsHeaderInResult
        viewModel.initialized = true

        dragAndDropLayout?.setDragAndDropEventListener(DragAndDropEventListener(this))

        // Needs take-me-there enabled, plus either standalone mode with bar placement 2 or header
        // mode with the unified planner flag; e.g. header mode with that flag false hides the bar.
        val isTakeMeThereEnabled = RequestOptionsConfig.instance.hasTakeMeThere()
                && (!usedAsHeaderInResult && RequestOptionsConfig.instance
                    .takeMeThereBarPlacement() == 2
                    || usedAsHeaderInResult && RequestOptionsConfig.instance
                    .getBoolean("TAKEMETHERE_BAR_IN_UNIFIED_PLANNER", false))

        val listTakeMeThere = root.findViewById<TakeMeThereView>(R.id.list_take_me_there)
        val tmtContainer = root.findViewById<View>(R.id.tmt_container)
        // Only layouts that contain the bar are touched; the bar and its container share one
        // visibility.
        listTakeMeThere?.let {
            ViewUtils.setVisible(it, isTakeMeThereEnabled)
            ViewUtils.setVisible(tmtContainer, isTakeMeThereEnabled)

            if (isTakeMeThereEnabled) {
                // The listener is created only when the bar is shown.
                val historyListener = HistoryListener(
                    requireContext(),
                    parentFragmentManager,
                    this,
                    NavigationHelper.of(this)
                )

                it.setListener(
                    historyListener,
                    TripPlannerTracker(requireContext()), "tripplanner"
                )
            }
        }

        // History tabs need both the argument allowing them and standalone mode.
        if (!requireArguments().getBoolean(ARG_HISTORY_TABS_DISABLED, false) &&
            !usedAsHeaderInResult) {
            (root.findViewById<View>(R.id.viewstub_history) as ViewStub?)
                ?.let {
                    // Inflating replaces the stub with the tab host; the tag marks the tab host
                    // for the expanding map handling.
                    it.inflate().findViewById<View>(R.id.tabhost_history)
                        .setTag(R.id.tag_expanding_map_trans_part, true)

                    val helper = HistoryTabsHelper(this)
                    historyTabsHelper = helper

                    // Scoped to the fragment, so it outlives a recreated view, while the event
                    // observers below end with the view lifecycle.
                    val locationViewModel = ViewModelProvider(this)[SmartLocationViewModel::class.java]

                    locationViewModel.startTextEvent.observeEvent(viewLifecycleOwner, observer = StartTextObserver(this))

                    locationViewModel.locationHistoryEvent.observeEvent(viewLifecycleOwner,
                        observer = LocationHistoryObserver(this,
                            HistoryListener(
                                requireContext(),
                                parentFragmentManager,
                                viewLifecycleOwner,
                                NavigationHelper.of(this)
                            )
                        )
                    )

                    locationViewModel.targetEvent.observeEvent(viewLifecycleOwner, observer = TargetObserver(this))

                    locationViewModel.optionsEvent.observeEvent(viewLifecycleOwner, observer = OptionsObserver(this))

                    locationViewModel.requestNowEvent.observeEvent(viewLifecycleOwner, observer = RequestNowObserver(this, 1))

                    // The helper gets the presenter and its targetVisible to drive the tabs; tab
                    // changes then go to HistoryTabsObserver.
                    helper.setup(viewLifecycleOwner, root, R.id.tabhost_history, requireActivity(),
                        presenter, presenter.targetVisible)
                    helper.observeTabChanges(viewLifecycleOwner, HistoryTabsObserver(this))
                }
        }

        (rootView?.findViewById<View>(R.id.view_smartreview) as SmartReviewView?)?.let { smartReview ->
            val asDialog = RequestOptionsConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)
            // Starts as GONE. It becomes visible only when not shown as a dialog, Play Store is
            // available, a database exists, the rules are met and reviewState is not 8.
            var visibility = View.GONE
            if (!asDialog) {
                val reviewManager = smartReview.reviewManager
                val database = reviewManager.database
                val allowed = AppUtils.isPlayStoreAvailable(reviewManager.context) &&
                        database != null && reviewManager.rules.isMet(database)
                if (allowed && smartReview.reviewState != 8) {
                    visibility = View.VISIBLE
                }
            }
            smartReview.visibility = visibility
            // The display event is tracked only when the view really ended up visible.
            if (smartReview.visibility == View.VISIBLE) Webbug.trackEvent("smartratings-displayed")
            // The listener is attached whether or not the review is visible.
            smartReview.setStateChangedListener(SmartReviewStateListener(smartReview))
        }

        // Asked for only after the header and the presenter's views are wired.
        presenter.requestInitialCurrentPosition()

        // Like the two observers below, this one is tied to the view lifecycle, so each new view
        // registers fresh observers.
        viewModel.optionsChecked.observe(viewLifecycleOwner, InputObserver(this))

        ConnectionRequestHolder.instance.data.observe(viewLifecycleOwner, PermissionObserver(this))

        History.getLocationHistory().liveItems.observe(viewLifecycleOwner, LocationHistoryItemsObserver(this))

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener, so the layout holds no callback into this screen after its view is
        // destroyed.
        dragAndDropLayout?.setDragAndDropEventListener(null)
    }

    override fun onInitialStateChange(evt: InitialRequestState) {
        // Defers the work to the lifecycle's create callback; the observer removes itself first,
        // so it runs only once.
        lifecycle.addObserver(object : LifecycleCallback {
            override fun onCreate(owner: LifecycleHost) {
                lifecycle.removeObserver(this)

                val index = evt.selectedIndex()
                // A null index or -1 means no selection and keeps the presenter's current
                // selection.
                if (index != null && index != -1) {
                    presenter.selection.index = index
                    presenter.applySelection()
                }
                // The refresh is posted only once a view exists.
                if (rootView != null) {
                    AppUtils.runOnUiThread(ScreenRefreshRunnable(2, this@ConnectionRequestScreen))
                }
                if (evt.hasDirection()) {
                    presenter.setDirection(evt.direction())
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!usedAsHeaderInResult) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main")
        }
        // Refreshed on every resume, not only the first one.
        presenter.locationRequest.refresh()
        // A request shown to search at once (a link's, a widget's) is searched now, once.
        ScreenRequest.current?.takeIf { it.connectionRequest != null && it.options.autoStart }?.let {
            // Cleared before starting, so the same request does not start again on a later resume.
            ScreenRequest.current = null
            presenter.startRequest(false)
        }
        // Reports the visible tab; trackTab skips it if it was already reported since the last
        // onStop.
        historyTabsHelper?.currentTabTag()?.let(::trackTab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guards the lateinit presenter; the saved scope is read back in onCreate.
        if (::presenter.isInitialized) {
            outState.putString(ARG_ACTION_SCOPE, presenter.scope)
        }
    }

    override fun onStop() {
        super.onStop()
        // Resetting here makes the next resume report the current tab again.
        lastTrackedTab = null
    }

    private fun trackTab(tab: String) {
        // E.g. two resumes on the same tab with no onStop between them send only one event.
        if (tab == lastTrackedTab) {
            return
        }
        lastTrackedTab = tab
        Webbug.trackEvent(
            "tripplanner-tab-displayed",
            Webbug.Parameter("type", TrackingUtils.getTrackingParamForTab(tab))
        )
    }

    companion object {
        const val defaultIntValue = 0

        /**
         * Keys carry the class name as a prefix, so they do not clash with other arguments in the
         * bundle.
         */
        private const val ARG_SEARCH_TRIGGER = "ConnectionRequestScreen.ARG_SEARCH_TRIGGER"
        private const val ARG_HISTORY_TABS_DISABLED = "ConnectionRequestScreen.ARG_HISTORY_TABS_DISABLED"
        private const val ARG_USED_AS_HEADER_IN_RESULT = "ConnectionRequestScreen.ARG_USED_AS_HEADER_IN_RESULT"
        private const val ARG_ACTION_SCOPE = "ConnectionRequestScreen.ARG_ACTION_SCOPE"

        /**
         * Creates a new instance of ConnectionRequestScreen.
         *
         * @param buttonClick       how the search should be triggered.
         * @param disableHistory    whether the history tabs should be disabled.
         * @param useAsHeader       whether this request screen should be used as a header in the result screen or not.
         * @return a new instance [ConnectionRequestScreen].
         */
        @JvmStatic
        fun newInstance(
            buttonClick: MainConfig.SearchTrigger,
            disableHistory: Boolean,
            useAsHeader: Boolean
        ): ConnectionRequestScreen {
            // The trigger is stored by enum name and read back with valueOf in onCreate, so the
            // two must match.
            return ConnectionRequestScreen()
                .also {
                    it.arguments = Bundle().apply {
                        putString(ARG_SEARCH_TRIGGER, buttonClick.name)
                        putBoolean(ARG_HISTORY_TABS_DISABLED, disableHistory)
                        putBoolean(ARG_USED_AS_HEADER_IN_RESULT, useAsHeader)
                    }
                }
        }
    }
}
