package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutPanel
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/*
 * The parts of the map planner (MapPlannerScreen): its setup, its flyout panels and its answers to
 * the locations picked on the map.
 */

/** A screen that takes a planner setup. */
interface ConfigurableScreen {
    fun setConfiguration(configuration: ScreenConfiguration)
}

/** A planner setup: the request, the search options and the display options. */
interface ScreenConfiguration {
    fun requestParams(): String?
    fun searchOptions(): String?
    fun displayOptions(): String?
}

/**
 * How the map planner opens: a preset applied at the start (100: from the current position, 200:
 * no target; otherwise the index of a request of the history), whether it searches at once, opens
 * the request, selects a location or zooms somewhere.
 */
@Serializable
class MapPlannerConfiguration(
    private val requestParams: String? = null,
    private val searchOptions: String? = null,
    private val displayOptions: String? = null,
) : ScreenConfiguration {
    var applyPresetOnStart = false
    var presetIndex: Int? = null
    var startSearch = false
    var openRequest = false
    var selectedLocation: Location? = null
    var zoomToSelection = true
    @Transient
    var zoomPosition: ZoomPositionBuilder? = null

    override fun requestParams() = requestParams
    override fun searchOptions() = searchOptions
    override fun displayOptions() = displayOptions
}

/** The item of a screen's toolbar that the screen shows. */
class ToolbarAction(val id: Int)

/** Fades a view in. */
class FadeInRunnable(private val view: View) : Runnable {
    override fun run() {
        view.animate().alpha(1f).setDuration(150).start()
    }
}

/**
 * The map planner's answer to the locations of its map: a location picked on the map becomes the
 * request's start, or its target once a start is set, and the request opens; an action sets the
 * slot it names (100 start, 200 target).
 */
class MapPlannerSelectionListener(private val screen: MapPlannerScreen) : MapViewModel.Callbacks {
    override fun onLocationAction(action: Int, location: Location) =
        screen.requestActions.onLocationSelected(action, location)

    override fun onLocationSelected(location: Location) {
        onLocationAction(if (screen.requestActions.requestState.get().startLocation == null) 100 else 200, location)
        screen.viewModel.showFlyout(FlyoutContent.Header)
    }

    override fun onLocationDeselected(location: Location) {}
}

/** A request of the overview panel's history was tapped: the map planner searches it. */
class MapPlannerFlyoutCallback(private val screen: MapPlannerScreen) : (TripRequest) -> Unit {
    override fun invoke(request: TripRequest) {
        screen.requestActions.requestState.set(request)
        screen.requestActions.startRequest(false)
    }
}

/** The overview panel's button: the map planner's request opens. */
class MapPlannerFlyoutAction(private val screen: MapPlannerScreen) : () -> Unit {
    override fun invoke() = screen.viewModel.showFlyout(FlyoutContent.Header)
}

/**
 * The map planner's overview panel: a button that opens the request ([action]) and the trip
 * requests of the history, one tapped goes to [callback].
 */
class NearbyFavoritesViewModel(
    private val activity: FragmentActivity,
    navigation: ViewNavigation,
    private val callback: (TripRequest) -> Unit,
    private val action: () -> Unit,
) : FlyoutPanel(activity) {
    var historyList: RecyclerView? = null
    private val requests = History.getConnectionRequestHistory().items.map { it.data }
    private val header = Button(activity).apply {
        setText(R.string.haf_nav_title_planner)
        setOnClickListener { action() }
    }

    val historyAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = requests.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View.inflate(parent.context, android.R.layout.simple_list_item_1, null)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val request = requests[position]
            (holder.itemView as TextView).text = "${request.startLocation?.name.orEmpty()} ${activity.getString(R.string.haf_arrow_right)} ${request.targetLocation?.name.orEmpty()}"
            holder.itemView.setOnClickListener { callback(request) }
        }
    }

    override fun getType() = 4

    override fun getHeaderView(): View = header

    override fun getContentView(container: ViewGroup): View = ConnectionHistoryViewFactory(activity, this)()

    override fun getButtonBarView(): View? = null
}

/**
 * The map planner's request as a flyout panel: the request header (start, target, time, options,
 * search) of [viewModel]; [showFlyout] runs when it shows, [dismissAction] when it goes.
 */
class RequestHeaderFlyout(context: Context, viewModel: ConnectionRequestViewModel) : FlyoutPanel(context) {
    var planRequest: ConnectionSearchFragment? = null
    val connectionRequestHeader = MutableLiveData<ConnectionRequestHeaderView?>(
        ConnectionRequestHeaderView(context).apply { setViewModel(viewModel, this@RequestHeaderFlyout) })
    var showFlyout: (() -> Unit)? = null
    var dismissAction: (() -> Unit)? = null

    override fun getType() = 5

    override fun getHeaderView(): View? = connectionRequestHeader.value

    override fun getContentView(container: ViewGroup): View? = null

    override fun getButtonBarView(): View? = null

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super.onAttach(lifecycleOwner)
        showFlyout?.invoke()
    }

    override fun onDetach(removeIncludedFlyout: Boolean, isActive: Boolean) {
        super.onDetach(removeIncludedFlyout, isActive)
        dismissAction?.invoke()
    }
}
