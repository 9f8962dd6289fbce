package talnolor

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.history.History
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.trm.TrmLocationType
import de.talnolor.ui.view.BufferedSwipeRefreshLayout
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.utils.livedata.Event

/*
 * The parts of the connection overview: its view model and the observers, listeners and helpers
 * of its views.
 */

/** Creates the overview's view model in the store of [storeOwner] with the screen's extras. */
class ConnectionOverviewViewModelProducer(
    private val screen: ConnectionOverviewScreen,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extras: () -> CreationExtras,
) : () -> ConnectionOverviewViewModel {
    override fun invoke(): ConnectionOverviewViewModel =
        ViewModelProvider.create(storeOwner().viewModelStore, screen.defaultViewModelProviderFactory, extras())[ConnectionOverviewViewModel::class]
}

class ConnectionOverviewStoreOwnerProducer(private val screen: ConnectionOverviewScreen) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = screen
}

class ConnectionOverviewExtrasProducer(private val screen: ConnectionOverviewScreen) : () -> CreationExtras {
    override fun invoke(): CreationExtras = screen.defaultViewModelCreationExtras
}

/** The interval alert an overview is shown for: its trip and flags, and whether it pauses today. */
class AboViewModel : ViewModel() {
    val abo = MutableLiveData<IntervalPushAbo?>()
    val activeFlags = MutableLiveData<Set<String>>(emptySet())
    val possibleFlags: List<PushFlagsUi.FlagOption> = emptyList()
    val pausedToday = MutableLiveData<Boolean?>()

    fun loadAbo(id: String) {
        viewModelScope.launch {
            abo.value = de.talnolor.data.push.PushRepository.run { getAbo(id) } as? IntervalPushAbo
        }
    }
}

/** Where the ads of a screen take their location from. */
class TrmLocationParams(val kind: Int, val type: TrmLocationType, val location: Location?)

/** The ads ("TRM") of the app: none are shown, so there is no service. */
object TrmManager {
    @JvmStatic
    fun getService(): TrmService? = null

    @JvmField
    var paramsChanged = false

    interface TrmService {
        fun setTempParam(key: String, value: String)
    }
}

/** Counts how often the app's features are used (2: connection overview). */
class UsageCounter private constructor(private val context: Context) {
    fun increment(feature: Int) {
        val store = MapProvider.getMap("UsageCounter")
        store.put(feature.toString(), ((store[feature.toString()]?.toIntOrNull() ?: 0) + 1).toString())
    }

    companion object {
        @JvmStatic
        fun get(context: Context) = UsageCounter(context.applicationContext)
    }
}

/** The trip searches made. */
class RequestHistory private constructor() {
    fun add(request: TripRequest) = History.add(request)

    companion object {
        @JvmStatic
        val instance = RequestHistory()
    }
}

/** The connection groups the server info names for the overview. */
object ConnectionGroupsConfig {
    @JvmStatic
    var current: ConnectionGroupConfigurations? = null
}

/** The summary header shows the request and its connections. */
class HeaderDataBinder(private val kind: Int, private val header: ConnectionOverviewHeaderView?) : (OverviewHeaderData) -> Unit, Observer<OverviewHeaderData> {
    override fun invoke(data: OverviewHeaderData) {
        header?.setData(data)
    }

    override fun onChanged(value: OverviewHeaderData) = invoke(value)
}

/** The overview titles itself with the request's start and destination. */
class RequestParamsViewUpdater(private val screen: ConnectionOverviewScreen, private val view: View) : Observer<TripRequest?> {
    override fun onChanged(value: TripRequest?) {
        value ?: return
        screen.currentRequestParams = value
    }
}

/** The refresh action is not offered while the connections load. */
class RefreshStateObserver(private val screen: ConnectionOverviewScreen) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        screen.activity?.invalidateOptionsMenu()
    }
}

/** Sets up an interval alert for the request shown. */
class IntervalSetupClickListener(private val screen: ConnectionOverviewScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        screen.viewModel.requestParams.value?.let { screen.viewModel.intervalSetupEvent.value = Event(it) }
    }
}

/** Opens a new interval alert of a request, from its time (now when it has none). */
class IntervalSetupEventHandler(private val screen: ConnectionOverviewScreen) : (TripRequest) -> Unit {
    override fun invoke(request: TripRequest) {
        PushIntervalScreen.showNew(screen, TripRequest(request).apply { if (requestTime == null) requestTime = Timestamp2() })
    }
}

/** Opens the options of a request from the overview. */
class OverviewEventHandler(private val screen: ConnectionOverviewScreen, private val kind: Int) : (TripRequest) -> Unit {
    override fun invoke(request: TripRequest) {
        ConnectionRequestHolder.set(request)
        screen.getViewNavigation()?.goBack()
    }
}

/** Shows the refreshing state the refresh layout holds. */
class RefreshLayoutRunnable(private val layout: BufferedSwipeRefreshLayout, private val kind: Int) : Runnable {
    override fun run() = layout.applyPending()
}

/** Shows the tooltips the overview asked for. */
class ViewPostAction(private val kind: Int, private val screen: ConnectionOverviewScreen) : Runnable {
    override fun run() {
        screen.activity?.invalidateOptionsMenu()
    }
}

/** A pull on the overview's list loads its connections again. */
fun SwipeRefreshListener(layout: BufferedSwipeRefreshLayout, screen: ConnectionOverviewScreen) =
    SwipeRefreshLayout.OnRefreshListener { screen.refresh() }

/** A divider drawable between the rows of a list. */
class DrawableDividerDecoration(@DrawableRes private val drawable: Int, context: Context) : RecyclerView.ItemDecoration() {
    private val divider = androidx.core.content.ContextCompat.getDrawable(context, drawable)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerDrawable = divider ?: return
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            dividerDrawable.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + dividerDrawable.intrinsicHeight.coerceAtLeast(1))
            dividerDrawable.draw(canvas)
        }
    }
}

/**
 * The group filter of the overview (group mode 2): the groups as toggles in a grid and, opened,
 * as a list over a dark overlay.
 */
class ConnectionGroupFilter(val context: Context, val viewModel: ConnectionOverviewViewModel, val owner: LifecycleOwner) {
    /** The groups as toggles, or as a list. */
    class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val groups = mutableListOf<String>()
        var changeListener: GroupChangeListener? = null
        var triggerListener: GroupListTrigger? = null

        fun addGroup(id: String) {
            groups += id
            notifyItemInserted(groups.lastIndex)
        }

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(android.widget.TextView(parent.context).apply { minHeight = 48 }) {}

        override fun getItemCount() = groups.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as android.widget.TextView).text = groups[position]
            holder.itemView.setOnClickListener { changeListener?.onGroupSelected(groups[position]); triggerListener?.toggle() }
        }
    }

    private val toggles = GroupAdapter()
    private val list = GroupAdapter()
    val columnCount = 3

    fun toggleAdapter(): GroupAdapter = toggles

    fun listAdapter(): GroupAdapter? = list
}

/** A group chosen in the group filter becomes the one shown. */
class GroupChangeListener(private val filter: ConnectionGroupFilter) {
    fun onGroupSelected(id: String) = de.talnolor.app.GroupStateStore.getInstance().setOpened(id, true)
}

/** Opens and closes the list of groups over the overview. */
class GroupListTrigger(private val list: View, private val overlay: View?, private val screen: ConnectionOverviewScreen) {
    fun toggle() {
        val open = list.visibility != View.VISIBLE
        list.visibility = if (open) View.VISIBLE else View.GONE
        overlay?.visibility = list.visibility
    }
}

/** A tap on the dark overlay closes the list of groups (1). */
class OverlayClickListener(private val kind: Int, private val filter: ConnectionGroupFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        filter.toggleAdapter().triggerListener?.toggle()
    }
}
