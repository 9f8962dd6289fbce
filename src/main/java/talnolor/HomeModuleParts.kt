package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannelResult
import de.talnolor.data.rss.RssEvent
import de.talnolor.data.rss.RssRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.home.view.FragmentBoundModule
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.history.listener.HistoryItemListener
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModulePagerView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.tracking.Webbug
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Hears how loading a list goes. */
interface DataLoadListener {
    fun onComplete()

    fun onError(errorMessage: ErrorMessage)

    fun onCancel()

    fun onDataLoaded(list: List<Location>)
}

/** The locations a search finds go to [listener], then it is complete. */
class DataLoadSearchListener(val listener: DataLoadListener) : LocationSearchListener {
    override fun onSearchStarted() {}

    override fun onLocationsFound(list: List<Location>?) {
        listener.onDataLoaded(list.orEmpty())
        listener.onComplete()
    }

    override fun onCancel() = listener.onCancel()

    override fun onError(error: ErrorMessage) = listener.onError(error)
}

fun LocationSearchTask.addListener(listener: DataLoadListener?) = setListener(listener?.let { DataLoadSearchListener(it) })

/** The search tells nobody any more. */
fun LocationSearchTask.removeListener(listener: DataLoadListener?) = setListener(null)

fun <T> Flow<T>.toLiveData(): LiveData<T> = asLiveData()

/** The selection of a filter bar kept under its filter key. */
typealias FilterViewModel = ProductFilterHelper

typealias ProductSelectionListener = ProductFilterBar.SelectionChangedListener

/** How the lists of locations are shown: the home modules' departures compact. */
object LocationEntry {
    @JvmField
    var compactMode = true
}

/** Shows a module's loading ([loading]), its result ([loaded]) or its [message] when there is none ([empty]). */
class ViewStateUpdate(
    private val view: HomeModulePagerView,
    private val loading: Boolean,
    private val loaded: Boolean,
    private val empty: Boolean,
    private val message: CharSequence,
) : Runnable {
    override fun run() {
        ViewUtils.setVisible(view.findViewById(R.id.home_module_progress), loading)
        ViewUtils.setVisible(view.pager, loaded && empty)
        ViewUtils.setTextAndVisibility(view.findViewById(R.id.home_module_error_text), if (loaded && !empty) message else null)
    }
}

/** Shows the pages of the departures adapter built last ([HomeScreenPagerAdapter.tabs]). */
class AdapterRunnable(private val unused: Int, private val adapter: HomeScreenPagerAdapter) : Runnable {
    override fun run() {
        synchronized(adapter) {
            adapter.fragments.clear()
            adapter.fragments.addAll(adapter.tabs)
        }
        adapter.notifyDataSetChanged()
    }
}

/**
 * A page of the nearby-departures module: a station near the device ([locationView]) and its next
 * departures from the timetable server; the station opens its departure board.
 */
class ModuleFragment : Fragment() {
    var location: Location? = null
    var trackingEventName: String = ""
    var trackingParam: TrackingParam? = null

    @JvmField
    var viewModel: LocationViewModel? = null

    @JvmField
    var locationView: LocationView? = null

    object Factory {
        @JvmStatic
        fun create(location: Location, trackingEventName: String, trackingParam: TrackingParam?) = ModuleFragment().also {
            it.location = location
            it.trackingEventName = trackingEventName
            it.trackingParam = trackingParam
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_fragment_location_departures_page, container, false)
        val location = location ?: return view
        val model = viewModel ?: LocationViewModel(requireContext(), location).also { viewModel = it }
        locationView = view.findViewById<LocationView>(R.id.location_head)?.also { head ->
            head.setViewModel(model)
            LocationViewHelper.applyStyle(head)
            head.setOnClickListener {
                Webbug.trackEvent(trackingEventName, trackingParam)
                StationTableNavigator.showStationTable(provideTalnolorViewNavigation(), StboardProfile(location, null, true), true, false, false)
            }
        }
        val adapter = StationTableAdapter(LocationEntry.compactMode)
        adapter.limit = 3
        view.findViewById<ListView>(R.id.list_location_products).adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            val board = runCatching { StationTableLoader(requireContext(), StboardProfile(location, null, true), CacheMode.OFF, "").load() }
            board.getOrNull()?.let { adapter.updateEntries(it, requireContext(), emptyList()) }
        }
        return view
    }
}

/** What a location view shows of its location: name, kind and how far away it is from [point]. */
class LocationViewModel(private val context: Context, val location: Location) {
    private var point: GeoPoint? = null

    fun setPoint(point: GeoPoint?) {
        this.point = point
    }

    val name: String
        get() = location.name

    val description: String?
        get() = location.description

    /** The distance from the point set, or the one the server told. */
    val distance: String?
        get() {
            val from = point
            val to = location.geoPoint
            val meters = if (from != null && to != null) GeoUtils.distance(from, to) else location.distance
            return meters?.let { context.getString(R.string.haf_distance_meters, it) }
        }
}

object LocationViewHelper {
    /** A location view that reacts to taps shows so. */
    @JvmStatic
    fun applyStyle(view: LocationView) = ViewUtils.setClickableViewBackground(view)
}

/**
 * The pages of the nearby-POI module: three points of interest a page, nearest first; a tap goes
 * to the module's click listener with the location as the view's tag.
 */
class PoiModel : RecyclerView.Adapter<PoiModel.Page>() {
    private var position: GeoPoint? = null
    private var pages: List<List<Location>> = emptyList()
    private var clickListener: View.OnClickListener? = null

    class Page(val view: LinearLayout) : RecyclerView.ViewHolder(view)

    fun setPosition(point: GeoPoint?) {
        position = point
    }

    fun update(locations: List<Location>, clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
        val from = position
        val sorted = if (from == null) locations else locations.sortedBy { it.geoPoint?.let { p -> GeoUtils.distance(from, p) } ?: Int.MAX_VALUE }
        pages = sorted.chunked(3)
    }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Page(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: Page, index: Int) {
        holder.view.removeAllViews()
        for (location in pages[index]) {
            val view = LocationView(holder.view.context)
            view.setViewModel(LocationViewModel(holder.view.context, location).also { it.setPoint(position) })
            LocationViewHelper.applyStyle(view)
            view.tag = location
            view.setOnClickListener(clickListener)
            holder.view.addView(view)
        }
    }
}

/** The points of interest found near the position go to the nearby-POI module. */
class PoiLocationListener(private val view: HomeModuleNearbyPoiView) : DataLoadListener {
    override fun onComplete() {}

    override fun onError(errorMessage: ErrorMessage) {
        ViewUtils.setText(view.findViewById(R.id.home_module_error_text), ErrorMessageFormatter.formatErrorForOutput(view.context, errorMessage))
        view.setLoadingState(false, true)
    }

    override fun onCancel() {}

    override fun onDataLoaded(list: List<Location>) {
        view.locations = list
        if (view.autoRefresh) {
            view.poiModel.update(list, view.itemClickListener)
            view.refreshPages(true)
            if (list.isEmpty()) ViewUtils.setText(view.findViewById(R.id.home_module_error_text), view.context.getString(R.string.haf_no_locations_nearby))
            view.setLoadingState(false, list.isEmpty())
        }
    }
}

/** The items of the channel a news module shows, with the channel's name as caption. */
class ChannelObserver(private val view: HomeModuleRssView) : Observer<RssChannelResult> {
    override fun onChanged(value: RssChannelResult) {
        view.updateCaption(value)
        view.pagerAdapter?.items = value.items
        view.refreshPages(false)
    }
}

/** Loading the news: an error, or the error of the module's own feed, shows on the module. */
class ContentObserver(private val view: HomeModuleRssView) : Observer<RssEvent> {
    override fun onChanged(value: RssEvent) {
        when (value) {
            is RssEvent.Error -> view.setErrorMessage(value.message ?: view.context.getString(R.string.haf_error_caption))
            RssEvent.Loaded -> view.setErrorMessage(view.channelId?.let { RssRepository.instance.errors[it] }?.let { ErrorMessageFormatter.formatErrorForOutput(view.context, it).toString() })
            RssEvent.Loading -> {}
        }
    }
}

/** What the map planner opens with: the location to show. */
class MapPlannerParams {
    var location: Location? = null
}

object MapPlanner {
    /** Opens the map with the planner's setup, the location of [params] selected on it. */
    class Builder(private val params: MapPlannerParams) {
        fun open(navigation: ScreenNavigator?) {
            val screen = MapScreen().apply { arguments = MapScreen.createArguments("mapplanner") }
            navigation?.showScreen(screen)
            screen.lifecycleScope.launch { screen.withStarted { screen.viewModel.select(params.location, true) } }
        }
    }
}

/** The activity a list item's action needs (a place's setup). */
class ActivityProvider(val activity: FragmentActivity)

/** A place of the take-me-there module was tapped: the module leaves the screen to it. */
class TakeMeItemListener(private val view: HomeModuleTakeMeView, private val listener: HistoryItemListener) {
    fun onItemClick(item: HistoryItem<SmartLocation>, activityProvider: ActivityProvider, source: String) {
        view.dismissOverlay()
        Webbug.trackEvent("takemethere-pressed", Webbug.Parameter("source", source))
        listener.onClick(item)
    }
}

/** The map of the map module, a preview of the mobility map. */
class MapFragmentCallback(private val view: HomeModuleMapView) : FragmentBoundModule.FragmentFactory {
    override fun createFragment(): Fragment =
        MapScreen().apply { arguments = MapScreen.createArguments("mobilitymap", isPreview = true) }
}

/** A trip request's places, "from → to". */
fun TripRequest.routeText(context: Context) =
    "${startLocation?.name.orEmpty()} ${context.getString(R.string.haf_arrow_right)} ${targetLocation?.name.orEmpty()}"

/** [observer] follows [data] while this view is attached to a window. */
fun <T> View.followWhileAttached(data: LiveData<T>, observer: Observer<T>) = addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = data.observeForever(observer)
    override fun onViewDetachedFromWindow(v: View) = data.removeObserver(observer)
})

/** The trip requests of a module, "from → to" each, as [history] has them while the list is shown; a tap goes to [onClick]. */
abstract class TripRequestAdapter(private val history: LiveData<List<TripRequest>>) : RecyclerView.Adapter<TripRequestAdapter.Holder>() {
    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    private var requests = emptyList<TripRequest>()
    private val follower = Observer<List<TripRequest>> { requests = it; notifyDataSetChanged() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = recyclerView.followWhileAttached(history, follower)

    abstract fun onClick(request: TripRequest)

    override fun getItemCount() = requests.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val request = requests[position]
        holder.view.text = request.routeText(holder.view.context)
        holder.view.setOnClickListener { onClick(request) }
    }
}

/** The favourite trips of a home screen; a tap searches one again. */
class FavoriteConnectionsAdapter(private val screen: HomeScreen, requests: LiveData<List<TripRequest>>) : TripRequestAdapter(requests) {
    override fun onClick(request: TripRequest) =
        ScreenRequest.Builder().apply { connectionRequest = TripRequest(request) }.show(screen.provideTalnolorViewNavigation())
}

/** A board of three sample departures, to measure how high a board's rows are before one loads. */
class SampleTripSettings : ListItems2 {
    private val entries = List(3) { index ->
        object : StationBoardItem {
            override fun getStatus() = de.talnolor.data.Stop(Location("-"), null, StopTime(0, 0, index, 0))

            override fun getJourney() = de.talnolor.data.Journey(Platform("-", "-"), destination = "-")

            override fun getStationInfo(): Date? = Timestamp2().getDate()
        }
    }

    override fun isAvailable() = true

    override fun getError(): ErrorMessage? = null

    override fun getProfile() = StboardProfile(Location("-"), null, true)

    override fun get(index: Int): StationBoardItem = entries[index]

    override fun hasMore() = false

    override fun size() = entries.size

    override fun messageList(): List<Message> = emptyList()
}
