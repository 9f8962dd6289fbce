package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.data.Journey
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Stop
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import java.util.function.Consumer

/*
 * The journey details: the journey's stops as the timetable server gives them (JourneyDetails),
 * refreshed on a pull, in JourneyDetailsScreen's list (JourneyDetailsFragment) or on its map.
 */

/** The journey of the details screen and its list: set from the arguments, loaded and refreshed by its handle. */
class DetailsViewModel : ViewModel() {
    private val _journey = MutableLiveData<Journey>()
    @JvmField val journey: LiveData<Journey> = _journey

    /** Whether the journey is being loaded. */
    val loadingState = MutableLiveData(false)
    @JvmField val progress: LiveData<Boolean> = loadingState

    /** A place the map shows (the reference stop). */
    val mapLocation = MutableLiveData<Location?>()

    /** A load that failed, to tell. */
    @JvmField val events = MutableLiveData<Event<Throwable>>()

    /** Shows [journey]; without its stops they are loaded. */
    fun setJourney(journey: Journey?) {
        journey ?: return
        if (_journey.value == journey) return
        _journey.value = journey
        if (journey.stops == null) refresh()
    }

    fun setReferenceStop(stop: Stop) {
        mapLocation.value = stop.location
    }

    /** Loads the journey again from the timetable server. */
    fun refresh() {
        val handle = _journey.value?.handle ?: return
        loadingState.value = true
        viewModelScope.launch {
            runCatching {
                HciJourneyService(HciFactory.createHciConnection(AppUtils.context), HciFactory.createHttpClient()).fetchJourneyDetails(handle)
            }.onSuccess { loaded ->
                loaded.firstOrNull()?.let { _journey.value = it.copy(handle = it.handle ?: handle) }
            }.onFailure { events.value = Event(it) }
            loadingState.value = false
        }
    }
}

/** One stop of the journey's list: the stop, its place on the line and its messages and infos. */
class StopItem(
    val context: Context,
    @JvmField val stop: Stop,
    val lineResources: ProductResourceProvider?,
    val hasPrevious: Boolean,
    val hasNext: Boolean,
    val isIntermediate: Boolean,
    val selected: Boolean,
    val messages: ViewListAdapter,
    val note: CharSequence?,
    val infos: StopInfoAdapter,
    val tag: Any?,
)

/** The rows of the journey details: its quick actions (or a loading row) and one row per stop. */
class JourneyDetailsAdapter(
    @JvmField val context: Context,
    @JvmField var headerAdapter: ViewListAdapter?,
    @JvmField var footerAdapter: ViewListAdapter?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val items = mutableListOf<StopItem>()
    @JvmField val perlStates = mutableListOf<StopPerlViewModel.StopListPerlState>()
    @JvmField val perlUpdater = PerlUpdater()
    @JvmField var lineResources: ProductResourceProvider? = null
    @JvmField var lifecycleOwner: LifecycleOwner? = null
    @JvmField var offline = false
    @JvmField var showLoading = false
    @JvmField var quickactionConfig: QuickactionView.ActionConfig? = null
    @JvmField var showQuickActions = false
    @JvmField var pushClickListener: View.OnClickListener? = null
    @JvmField var mapClickListener: View.OnClickListener? = null
    @JvmField var loadCallback: JourneyDetailsListScreen.Callback? = null
    @JvmField var itemListener: JourneyItemListener? = null

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows before the first stop (of the kinds in [mask]: 2 loading, 4 quick actions). */
    fun getItemOffset(mask: Int): Int =
        (if (mask and 2 != 0 && showLoading) 1 else 0) + (if (mask and 4 != 0 && showQuickActions) 1 else 0)

    override fun getItemCount(): Int = getItemOffset(6) + items.size

    override fun getItemViewType(position: Int): Int = when {
        showLoading && position == 0 -> 2
        showQuickActions && position == getItemOffset(2) -> 4
        items[position - getItemOffset(6)].isIntermediate -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(when (viewType) {
            2 -> inflater.inflate(R.layout.haf_view_journey_details_loading, parent, false)
            4 -> inflater.inflate(R.layout.haf_view_journey_quickactions, parent, false)
            1 -> inflater.inflate(R.layout.haf_view_journey_stopover, parent, false)
            else -> inflater.inflate(R.layout.haf_view_journey_stop, parent, false)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (view) {
            is QuickactionView -> view.bind(quickactionConfig, pushClickListener, mapClickListener)
            is StopLineView -> {
                val index = position - getItemOffset(6)
                val item = items[index]
                val perl = perlStates[index]
                lifecycleOwner?.let { view.perlView.bind(perl, it) }
                view.setStop(item.stop, item.lineResources ?: ProductResourceProvider(context, null), item.hasPrevious, item.hasNext,
                    item.isIntermediate, item.note, item.messages, StopClickListener(context), item.infos, perl)
                view.setOnClickListener { itemListener?.onStopClicked(item.stop) }
            }
        }
    }
}

/** Lets go of a stop's perl before the list is built again. */
class PerlStateReleaser : Consumer<StopPerlViewModel.StopListPerlState> {
    override fun accept(state: StopPerlViewModel.StopListPerlState) {
        state.primaryState = null
        state.secondaryState = null
    }
}

/** The journey loaded goes into the list (0). */
class JourneyObserver(private val kind: Int, private val fragment: JourneyDetailsFragment) : Observer<Journey> {
    override fun onChanged(value: Journey) {
        fragment.journey = value
        fragment.isOffline = value.stops?.isOffline == true
        fragment.setupAdapter()
        fragment.refreshViews()
    }
}

/** A load that failed is told (0). */
class JourneyEventObserver(private val kind: Int, private val fragment: JourneyDetailsFragment) : Observer<Throwable> {
    override fun onChanged(value: Throwable) {
        fragment.context?.let { UiUtils.showToast(it, ErrorMessageFormatter.formatErrorForOutput(it, value)) }
    }
}

/** The pull's spinner follows the loading (1). */
class FragmentStateObserver(private val kind: Int, private val fragment: JourneyDetailsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.swipeRefresh?.isRefreshing = value
    }
}

/** Shows the loading on the pull's spinner once laid out (1). */
class FragmentTask(private val kind: Int, private val fragment: JourneyDetailsFragment) : Runnable {
    override fun run() {
        fragment.swipeRefresh?.isRefreshing = fragment.viewModel.progress.value == true
    }
}

/** A pull loads the journey again. */
class JourneyRefreshListener(private val fragment: JourneyDetailsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.viewModel.refresh()
}

/** A stop tapped in the list shows its departures. */
class JourneyItemListener(private val fragment: JourneyDetailsFragment) {
    fun onStopClicked(stop: Stop) {
        StationTableNavigator.showStationTable(NavigationHelper.from(fragment), StboardProfile(stop.location, null, true), true, false, false)
    }
}

/** The list of the journey details screen (shown again after its map). */
open class JourneyDetailsListScreen(private val callback: Callback? = null) : JourneyDetailsFragment() {
    /** Told of the journey the list shows. */
    fun interface Callback {
        fun onJourneyShown(journey: Journey)
    }
}

/** Counts the journey details shown. */
class TrackingListener(private val screen: JourneyDetailsScreen) : JourneyDetailsListScreen.Callback {
    override fun onJourneyShown(journey: Journey) {
        Webbug.trackEvent("journeydetails-shown", Webbug.Parameter("line", journey.name))
    }
}

/** The app's "my train": the journey the user rides, shown on its own stack. */
object MyTrainUtil {
    /** The journey last taken as my train. */
    var selectedJourney: Journey? = null

    @JvmStatic
    fun takeAsMyTrain(activity: FragmentActivity, journey: Journey?) {
        journey ?: return
        selectedJourney = journey
        val navigation = (activity as TalnolorBaseActivity).getNavigation()
        val screen = MyTrainScreen().apply {
            arguments = Bundle().also { JourneyBundleUtils.putJourney(it, activity, "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY", journey) }
        }
        navigation.navigateTo(screen, MyTrain, 12)
    }
}

/** Opens the trip planner with a request (a journey ridden as the start). */
class TripRequestScreen {
    class Builder {
        var request: TripRequest? = null
        private var requestMode = 0

        fun setRequestMode(mode: Int) {
            requestMode = mode
        }

        fun open(navigation: ViewNavigation) {
            request?.let { ConnectionRequestHolder.set(it) }
            navigation.setStack(ConnectionSearch)
        }
    }
}

/** A journey handed to a screen in its arguments (kept in the activity's saved state). */
object JourneyBundleUtils {
    @JvmStatic
    fun putJourney(bundle: Bundle, activity: ComponentActivity, key: String, journey: Journey?) =
        SerializableBundleUtils.put(bundle, key, BundleStorage.of(activity), journey, Journey.serializer())

    @JvmStatic
    fun getJourneyLiveData(bundle: Bundle, activity: ComponentActivity, key: String): LiveData<Journey?> =
        SerializableBundleUtils.getLiveData(bundle, key, BundleStorage.of(activity), Journey.serializer())
}

object SerializableBundleUtils {
    @JvmStatic
    fun <T : Any> put(bundle: Bundle, key: String, storage: EventRepository, value: T?, serializer: KSerializer<T>) =
        bundle.saveToBundle(key, storage, value, serializer)

    @JvmStatic
    fun <T : Any> getLiveData(bundle: Bundle, key: String, storage: EventRepository, serializer: KSerializer<T>): LiveData<T?> =
        bundle.bundleFlow(key, storage, serializer)
}

/** The store of an activity that objects handed between its screens are kept in. */
object BundleStorage {
    @JvmStatic
    fun of(activity: ComponentActivity): EventRepository = activity.activityViewModel()
}

/** A journey alert from the stop at [from] to the one at [to] (negative: the last). */
object JourneyPushAboFactory {
    @JvmStatic
    fun create(context: Context, journey: Journey, from: Int, to: Int): JourneyPushAbo {
        val stops = journey.stops.orEmpty()
        val departure = stops.getOrNull(from)
        val arrival = if (to < 0) stops.lastOrNull() else stops.getOrNull(to)
        return JourneyPushAbo(journey).apply {
            journeyDepartureLocation = departure?.location
            journeyArrivalLocation = arrival?.location
            journeyDepartureTime = journey.stops?.departure?.let { date -> departure?.departureTime?.let { TimeUtils.toDateTime(date, it) } }
            journeyArrivalTime = journey.stops?.departure?.let { date -> arrival?.arrivalTime?.let { TimeUtils.toDateTime(date, it) } }
        }
    }
}

/** Picks the stop a journey alert starts at; the alert is set up from there. */
class AboBoardingSelectionScreen : TalnolorView() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_push_boarding_title)
        val list = inflater.inflate(R.layout.haf_screen_abo_boarding_selection, container, false) as ViewGroup
        val args = requireArguments()
        JourneyBundleUtils.getJourneyLiveData(args, requireActivity(), "AboBoardingSelectionScreen.journey").observe(viewLifecycleOwner) { journey ->
            list.removeAllViews()
            journey?.stops?.forEachIndexed { index, stop ->
                val row = inflater.inflate(android.R.layout.simple_list_item_1, list, false) as TextView
                row.text = stop.location.name
                row.setOnClickListener {
                    val abo = JourneyPushAboFactory.create(requireContext(), journey, index, args.getInt("AboBoardingSelectionScreen.endSelection"))
                    NavigationHelper.from(this).pushScreen(PushSubscribeScreen.create(requireActivity(), abo, true), 7)
                }
                list.addView(row)
            }
        }
        return list
    }
}

/** Runs [callback] with the map's view model; what it adds shows once the map is drawn. */
fun de.talnolor.map.viewmodel.MapViewModel.addOnMapReadyCallback(callback: (de.talnolor.map.viewmodel.MapViewModel) -> Unit) = callback(this)

/** Shows [location] on the map. */
fun de.talnolor.map.viewmodel.MapViewModel.addLocation(location: Location) = addToMapAsync(location)
