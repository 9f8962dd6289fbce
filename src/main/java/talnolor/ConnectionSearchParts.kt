package talnolor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import de.talnolor.data.history.History
import de.talnolor.positioning.CurrentPositionResolver
import de.talnolor.utils.AppUtils
import de.talnolor.utils.getRequestParams
import kotlinx.coroutines.CoroutineScope

/*
 * The parts the trip planner's request screens search with: the base of their presenters, the
 * request's inputs by slot, the check of a request before its search and the results it hands on.
 */

/** The presenter of a request screen: its activity and navigation, the running check and its handler. */
abstract class BaseSearchFragment(
    val activity: FragmentActivity,
    val viewNavigation: ViewNavigation,
    val fragmentManager: FragmentManager,
) : SelectionListener {
    val context: Context
        get() = activity

    val handler = Handler(Looper.getMainLooper())

    /** The check of the request running now. */
    var task: Runnable? = null

    /** How long a check runs before it shows that it still runs. */
    val delayMillis = 500L

    /** The position input of the request screen, while it resolves the current position. */
    var dataInput: ConnectionRequestManager? = null

    /** The history entry selected on the request screen. */
    val selection = SelectionState()

    /** Whether the target field shows. */
    open val targetVisible: LiveData<Boolean>? = null

    /** The options changed ([checked]): the request screen shows their description again. */
    open fun onOptionsChecked(checked: Boolean) {}

    fun cancelPendingRequest() {
        (task as? ConnectionRequestTask)?.cancel()
        task = null
    }

    /** Takes the history entry of [selection] as the request. */
    fun applySelection() {
        val entry = History.getConnectionRequestHistory().items.getOrNull(selection.index) ?: return
        ConnectionRequestHolder.set(TripRequest(entry.data))
    }

    /** Searches departing at (true) or arriving by (false) the request's time. */
    fun setDirection(depart: Boolean) = ConnectionRequestHolder.modify { departFlag = depart }

    class SelectionState {
        var index = -1
    }
}

/** The key of a screen's result for one scope of a request screen. */
object RequestKeys {
    @JvmStatic
    fun create(prefix: String, scope: String): String = prefix + scope
}

/** A fragment result: the bundle under its request key. */
interface ResultListener : FragmentResultListener {
    fun onFragmentResult(result: Bundle, requestKey: String)

    override fun onFragmentResult(requestKey: String, result: Bundle) = onFragmentResult(result, requestKey)
}

/** The request the options screen gives back becomes the trip planner's request. */
class OptionsResultListener(private val presenter: ConnectionSearchFragment) : ResultListener {
    override fun onFragmentResult(result: Bundle, requestKey: String) {
        (result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS") as? TripRequest)?.let { ConnectionRequestHolder.set(it) }
        presenter.onOptionsChecked(false)
    }
}

/**
 * Takes the locations chosen for the request's slots (100 start, 200 target, 300+ vias) into the
 * request and then lets the request screen decide whether to search ([onChanged]).
 */
class ResultHolder(
    private val activity: FragmentActivity,
    private val requestHolder: StateStore<TripRequest>,
    private val onChanged: OnBackPressed,
) {
    /** The slot last set while a screen reader is on (its field takes the focus). */
    var resultCode = 0

    fun setLocation(type: Int, location: Location?) {
        requestHolder.modify {
            when (type) {
                100 -> startLocation = location
                200 -> targetLocation = location
                in 300 until 400 -> viaLocations.takeIf { type - 300 < it.size }?.set(type - 300, location)
                in 400 until 500 -> antiViaLocations.takeIf { type - 400 < it.size }?.set(type - 400, location)
            }
        }
        onChanged.onBackPressed()
    }
}

/** How a request screen hears of the check of its request. */
interface SearchCallback {
    fun onSearch(requestParams: TripRequest, skipNextConnectionSearch: Boolean)

    fun onSearchError(requestParams: TripRequest, message: String?)
}

/** The context a check reports in, whether the current position is resolved already, and whom it tells. */
class ResultConfig(val context: Context, val resolvedPosition: Boolean, val callback: SearchCallback)

/**
 * Checks a trip request on its own thread before its search: it needs a start and a target that
 * differ, or a connection's reconstruction context that gives them; the current position becomes
 * the device's last known position. The answer comes on the UI thread.
 */
class ConnectionRequestTask(
    private val activity: FragmentActivity,
    private val screen: TalnolorView,
    private val navigation: ViewNavigation,
    private val permissionsRequest: PermissionsRequest,
    private val fragmentManager: FragmentManager,
    private val request: TripRequest,
    private val config: ResultConfig,
) : Runnable {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        val context = config.context
        val resolved = TripRequest(request)
        fun resolve(location: Location?) =
            if (location?.type == LocationType.CURRENT_POS && location.geoPoint == null) CurrentPositionResolver(context).lastPosition() else location
        resolved.startLocation = resolve(request.startLocation)
        resolved.targetLocation = resolve(request.targetLocation)
        // a connection's reconstruction context (a link's) gives the ends its search leaves out
        val reconstructed = request.vnParameter != null
        val status = when {
            reconstructed && (request.startLocation == null || request.targetLocation == null) -> ValidationStatus.ALLOWED
            request.startLocation == null && request.targetLocation == null -> ValidationStatus.FI_INCOMPLETE_START_TARGET
            request.startLocation == null -> ValidationStatus.FI_INCOMPLETE_START
            request.targetLocation == null -> ValidationStatus.FI_INCOMPLETE_TARGET
            resolved.startLocation == null || resolved.targetLocation == null -> ValidationStatus.NAMED_LOCATION_UNKNOWN
            resolved.startLocation == resolved.targetLocation -> ValidationStatus.EXACT_EQUIVALENT_CONNECTIONS
            else -> ValidationStatus.ALLOWED
        }
        AppUtils.runOnUiThread {
            if (cancelled) return@runOnUiThread
            if (status == ValidationStatus.ALLOWED) {
                config.callback.onSearch(resolved, false)
            } else {
                val unknown = if (resolved.startLocation == null) request.startLocation else request.targetLocation
                config.callback.onSearchError(request, de.talnolor.utils.ErrorMessageFormatter.formatErrorForOutput(context, status, unknown))
            }
        }
    }
}

/** While the check of a request runs, the request screen shows it searches. */
class RetryRunnable(private val presenter: ConnectionSearchFragment) : Runnable {
    override fun run() {
        if (presenter.task != null) presenter.viewModel.optionsChecked.postValue(false)
    }
}

/** A request screen that shows the connections of its own request (the map planner's). */
interface SearchScreen<A, B>

/** The view model store of a search screen. */
class ScreenStoreProvider(private val screen: TalnolorView) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = screen.viewModelStore
}

/** The view model factory of a search screen. */
class ScreenFactoryProvider(private val screen: TalnolorView) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = screen.defaultViewModelProviderFactory
}

/** The connection overview of a search screen. */
class ConnectionOverviewProvider(
    private val screen: TalnolorView,
    private val store: () -> ViewModelStore,
    private val factory: () -> ViewModelProvider.Factory,
) : () -> ConnectionOverviewViewModel {
    override fun invoke(): ConnectionOverviewViewModel = ViewModelProvider(store(), factory())[ConnectionOverviewViewModel::class.java]
}

/** Shows the connections of a checked request. */
class SearchRequestCoroutine(
    private val request: TripRequest,
    private val skipNextConnectionSearch: Boolean,
    private val presenter: ConnectionSearchFragment,
    private val abo: de.talnolor.data.IntervalPushAbo?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.task = null
        val overview = ConnectionOverviewScreen()
        overview.arguments = ConnectionOverviewScreen.Arguments.createArguments(request, false, false, abo, false, true)
        presenter.viewNavigation.showView(overview, null, 7)
    }
}
