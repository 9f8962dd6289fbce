package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.history.History
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.launch

/** How connections are loaded: a new search, a refresh of the shown ones, earlier or later ones. */
enum class LoadMode { INITIAL, REFRESH, EARLIER, LATER }

/** Whether earlier or later connections can be loaded, are loading, or failed to. */
enum class LoadState { AVAILABLE, LOADING, UNAVAILABLE, ERROR }

/** A group of the overview with its sub-groups ([children]) as selected. */
class GroupSelection(val id: String, val name: String?, val children: List<GroupChild>)

/** A sub-group of a group, expanded or not. */
class GroupChild(val id: String, val expanded: Boolean)

/** The sort options of the overview (none beyond the server's order). */
class SortingConfig(val options: List<String>)

/** What the summary header of the overview shows: the request and how many connections there are. */
class OverviewHeaderData(val request: TripRequest, val connectionCount: Int)

/**
 * The connections of a trip request (TripSearch on the timetable server, through
 * HciConnectionService) for the overview: all of them in one group ("default"), earlier and later
 * ones on request, the search again on refresh.
 */
class ConnectionOverviewViewModel(application: Application) : AndroidViewModel(application) {

    private val service by lazy {
        HciConnectionService(HciFactory.createHciConnection(application), HciFactory.createHttpClient(), HciAccessConfig(application, null))
    }
    private var data: HciConnectionData? = null

    private val _requestParams = MutableLiveData<TripRequest?>()
    val requestParams: LiveData<TripRequest?> = _requestParams

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    private val _error = MutableLiveData<Event<ErrorMessage>>()
    val error: LiveData<Event<ErrorMessage>> = _error

    private val _headerData = MutableLiveData<OverviewHeaderData>()
    val headerData: LiveData<OverviewHeaderData> = _headerData

    private val connections = MutableLiveData<List<Connection>?>()
    private val _earlierState = MutableLiveData(LoadState.UNAVAILABLE)
    val earlierState: LiveData<LoadState> = _earlierState
    private val _laterState = MutableLiveData(LoadState.UNAVAILABLE)
    val laterState: LiveData<LoadState> = _laterState

    /** The groups the connections are sorted into (group mode 2); none here. */
    var groupConfigurations: ConnectionGroupConfigurations? = null
    val groupIds: List<String?> = listOf(DEFAULT_GROUP)
    private val _groupSelection = MutableLiveData<GroupSelection?>(GroupSelection(DEFAULT_GROUP, null, emptyList()))
    val groupSelection: LiveData<GroupSelection?> = _groupSelection
    private val groupStates = HashMap<String, MutableLiveData<Boolean?>>()

    val sorting = SortingConfig(emptyList())
    val showIntervalButton = MutableLiveData<Boolean?>(MainConfig.instance.hasFeature(2))
    val intervalSetupEvent = MutableLiveData<Event<TripRequest>>()
    val optionsEvent = MutableLiveData<Event<TripRequest>>()
    val optionsButtonState = MutableLiveData<Pair<TripRequest?, Boolean?>>()

    fun groupState(id: String): LiveData<Boolean?> = groupStates.getOrPut(id) { MutableLiveData(true) }

    fun groupConnections(id: String): LiveData<List<Connection>?> = connections

    /** Searches the connections of [request] unless this view model has them already. */
    fun initSearch(request: TripRequest, offline: Boolean) {
        _requestParams.value = request
        load(LoadMode.INITIAL, false)
    }

    /** A new request from the request screen shown with the overview. */
    fun onRequest(request: TripRequest, skipNextConnectionSearch: Boolean) {
        _requestParams.value = request
        if (!skipNextConnectionSearch) load(LoadMode.INITIAL, false)
    }

    fun load(mode: LoadMode, userTriggered: Boolean) {
        val request = _requestParams.value ?: return
        val current = data
        if (_loading.value == true) return
        _loading.value = true
        _refreshing.value = mode == LoadMode.REFRESH || mode == LoadMode.INITIAL
        when (mode) {
            LoadMode.EARLIER -> _earlierState.value = LoadState.LOADING
            LoadMode.LATER -> _laterState.value = LoadState.LOADING
            else -> Unit
        }
        viewModelScope.launch {
            val result = runCatching {
                when {
                    mode == LoadMode.LATER && current != null ->
                        HciConnectionData(current).apply { mergeResult(service.tripSearch(request, current.laterScrollContext), true, false) }
                    mode == LoadMode.EARLIER && current != null ->
                        HciConnectionData(current).apply { mergeResult(service.tripSearch(request, current.earlierScrollContext), false, true) }
                    // the search as the app's data source makes it: the ends a connection's
                    // reconstruction context gives are filled in first
                    else -> HciConnectionDataSource(getApplication()).search(request).getOrThrow()
                }
            }
            result.onSuccess { found ->
                data = found
                val list = (0 until found.getConnectionCount()).map { found.getConnection(it) }
                connections.value = list
                _headerData.value = OverviewHeaderData(request, list.size)
                _earlierState.value = if (found.isScrollEarlierPossible) LoadState.AVAILABLE else LoadState.UNAVAILABLE
                _laterState.value = if (found.isScrollLaterPossible) LoadState.AVAILABLE else LoadState.UNAVAILABLE
                if (mode == LoadMode.INITIAL) History.add(request)
                if (mode == LoadMode.INITIAL && MainConfig.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
                    // A trip searched often becomes a dynamic shortcut.
                    val source = TripShortcutSource(request)
                    ShortcutUsageReportTask(getApplication(), ShortcutDatabase(getApplication()), ShortcutType.CONNECTION, source, source).run()
                }
            }
            result.onFailure {
                if (mode == LoadMode.EARLIER) _earlierState.value = LoadState.ERROR
                if (mode == LoadMode.LATER) _laterState.value = LoadState.ERROR
                if (current == null) connections.value = emptyList()
                _error.value = Event(it.toRequestError())
            }
            _loading.value = false
            _refreshing.value = false
        }
    }

    /** The connection shown at [index]. */
    fun connection(index: Int): Connection? = data?.takeIf { index < it.getConnectionCount() }?.getConnection(index)

    companion object {
        const val DEFAULT_GROUP = "default"
    }
}
