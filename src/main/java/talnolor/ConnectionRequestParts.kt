package talnolor

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.history.listener.HistoryListener
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.HistoryTabHelper
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.options.RequestOptionsUtils

/*
 * The parts of the trip planner's request screen: its menu commands, what it does with the events
 * of its history tabs and quick access, and its history tabs.
 */

typealias LifecycleCallback = DefaultLifecycleObserver

/** The menu commands of the request screen (1: my train as start). */
class ActionCallback(private val action: Int, private val screen: ConnectionRequestScreen) : Runnable {
    override fun run() {
        if (action == 1) screen.getViewNavigation()?.setStack(MyTrain)
    }
}

/** Back on the request screen leaves it as usual. */
class BackPressCallback(private val screen: TalnolorView) : OnBackPressed {
    override fun onBackPressed() = screen.passBackOn()
}

/** Clears the request's inputs. */
class ClearInputCallback(private val screen: ConnectionRequestScreen) : Runnable {
    override fun run() = ConnectionRequestHolder.set(TripRequest(null, null, null))
}

/** A location dropped on another field swaps start and target. */
class DragAndDropEventListener(private val screen: ConnectionRequestScreen) : DragAndDropLayout.EventListener {
    override fun onDrop(fromSlot: Any?, toSlot: Any?) {
        if (fromSlot != toSlot) ConnectionRequestHolder.modify { val from = startLocation; startLocation = targetLocation; targetLocation = from }
    }
}

/** How the request screen is asked to start: a history entry selected, departing or arriving. */
class InitialRequestState(private val index: Int?, private val depart: Boolean?) {
    fun selectedIndex(): Int? = index

    fun hasDirection(): Boolean = depart != null

    fun direction(): Boolean = depart == true
}

/** Scrolls the request screen to an input. */
class ScrollHelper(private val scrollView: ScrollView?) {
    fun scrollTo(view: View) {
        scrollView?.smoothScrollTo(0, view.top)
    }
}

/** Shows the request again. */
class ScreenRefreshRunnable(private val kind: Int, private val screen: ConnectionRequestScreen) : Runnable {
    override fun run() = ConnectionRequestHolder.set(ConnectionRequestHolder.get())
}

/** The options changed: the header shows their description again. */
class InputObserver(private val screen: ConnectionRequestScreen) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) ConnectionRequestHolder.set(ConnectionRequestHolder.get())
    }
}

/** The places of the history changed: the quick access row shows them. */
class LocationHistoryItemsObserver(private val screen: ConnectionRequestScreen) : Observer<List<HistoryItem<SmartLocation>>> {
    override fun onChanged(value: List<HistoryItem<SmartLocation>>) {
        screen.view?.findViewById<View>(de.talnolor.android.R.id.list_take_me_there)?.requestLayout()
    }
}

/** A place of the history tapped: a trip there. */
class LocationHistoryObserver(private val screen: ConnectionRequestScreen, private val listener: HistoryListener) : Observer<Location> {
    override fun onChanged(value: Location) = listener.onSmartLocationClick(null, SmartLocation(value))
}

/** A start text chosen in a history tab: the start input opens with it. */
class StartTextObserver(private val screen: ConnectionRequestScreen) : Observer<String> {
    override fun onChanged(value: String) =
        LocationSearchLauncher.open(NavigationHelper.of(screen), value, Location(value), 100, "connectionStartLocationSelection", false)
}

/** A target chosen in a history tab becomes the request's target. */
class TargetObserver(private val screen: ConnectionRequestScreen) : Observer<Location> {
    override fun onChanged(value: Location) = ConnectionRequestHolder.modify { targetLocation = value }
}

/** Options chosen in a history tab (a search made before) become the request's. */
class OptionsObserver(private val screen: ConnectionRequestScreen) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        (value as? TripRequest)?.let { ConnectionRequestHolder.set(TripRequest(it)) }
    }
}

/** A search of the history tabs made again from now. */
class RequestNowObserver(private val screen: ConnectionRequestScreen, private val kind: Int) : Observer<RequestParams> {
    override fun onChanged(value: RequestParams) {
        (value as? TripRequest)?.let { ConnectionRequestHolder.set(TripRequest(it).apply { applyRequestTime(null) }) }
    }
}

/** A request from the current position asks for the location permission. */
class PermissionObserver(private val screen: ConnectionRequestScreen) : Observer<TripRequest> {
    override fun onChanged(value: TripRequest) {
        val current = value.startLocation?.type == LocationType.CURRENT_POS || value.targetLocation?.type == LocationType.CURRENT_POS
        if (current && !AppUtils.hasPermission(screen.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            screen.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }
}

/** The review request is done: it hides. */
class SmartReviewStateListener(private val view: SmartReviewView) : (Int) -> Unit {
    override fun invoke(state: Int) {
        if (state == 8) view.visibility = View.GONE
    }
}

/** Tracks the trip planner's events. */
class TripPlannerTracker(private val context: Context) {
    fun trackTakeMeThere(tag: String) = Webbug.trackEvent("$tag-takemethere-pressed")
}

/** A history tab shown is tracked. */
class HistoryTabsObserver(private val screen: ConnectionRequestScreen) : Observer<String?> {
    override fun onChanged(value: String?) {
        value ?: return
        Webbug.trackEvent("tripplanner-tab-displayed", Webbug.Parameter("type", TrackingUtils.getTrackingParamForTab(value)))
    }
}

/**
 * The history tabs of the trip planner's request screen (CONN_HISTORY_TABS: LOCATION, CONNECTION,
 * STORED): a place chosen goes to the presenter.
 */
class HistoryTabsHelper(private val screen: ConnectionRequestScreen) : HistoryTabHelper(screen) {
    private val tabKey = androidx.lifecycle.MutableLiveData<String?>()

    fun setup(
        owner: androidx.lifecycle.LifecycleOwner,
        root: android.view.ViewGroup,
        containerId: Int,
        activity: androidx.fragment.app.FragmentActivity,
        presenter: ConnectionSearchFragment,
        targetVisible: androidx.lifecycle.LiveData<Boolean>?,
    ) {
        lifecycleOwner = owner
        selectionListener = presenter
        val tabs = ArrayList<TabItem>()
        for (tab in RequestOptionsConfig.instance.getStringArray("CONN_HISTORY_TABS", "")) {
            when (tab) {
                "LOCATION" -> addLocationsTab(tabs, false)
                "CONNECTION" -> addConnectionsTab(tabs, false)
                "STORED" -> addStoredConnectionsTab(tabs)
            }
        }
        setupContainerFromTabs(root, containerId, tabs, true)
    }

    override fun onTabSelected(position: Int, tab: TabItem?) {
        super.onTabSelected(position, tab)
        tabKey.value = tab?.getKey()
    }

    fun observeTabChanges(owner: androidx.lifecycle.LifecycleOwner, observer: Observer<String?>) = tabKey.observe(owner, observer)

    fun currentTabTag(): String? = getSelectedTabKey()
}

/** The options of a trip request as its description reads them. */
object ConnectionOptionsDescription {
    @JvmStatic
    fun group(context: Context): OptionItem = RequestOptionsUtils.getUiDefinitions(context, de.talnolor.android.R.raw.haf_gui_connection_options)
}
