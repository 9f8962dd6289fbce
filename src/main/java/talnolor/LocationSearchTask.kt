package talnolor

import android.content.Context
import androidx.lifecycle.viewModelScope
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.AppUtils
import de.talnolor.positioning.CurrentPositionResolver
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Hears how a location search goes. */
interface LocationSearchListener {
    fun onSearchStarted()

    fun onLocationsFound(list: List<Location>?)

    fun onCancel()

    fun onError(error: ErrorMessage)
}

/**
 * The stations near [location], from [minRadius] metres on; or, a map's query (built with its view
 * model), the location a [query] names, shown on that map.
 */
class LocationQuery(val minRadius: Int, val location: Location) {
    private var viewModel: MapViewModel? = null
    var query: String? = null

    constructor(viewModel: MapViewModel) : this(0, Location()) {
        this.viewModel = viewModel
    }

    /** Looks the [query] up (LocMatch); the map shows the first location found and goes to it. */
    fun resolve(context: Context) {
        val viewModel = viewModel ?: return
        val query = query ?: return
        viewModel.viewModelScope.launch {
            val found = runCatching { RepositoryProvider.getLocationService(context).searchLocations(LocationMatchRequest(Location(query))).firstOrNull() }
            found.getOrNull()?.let { viewModel.addToMapAsync(it).await() }?.let { viewModel.zoom(it, true) }
        }
    }
}

/**
 * Searches the timetable's locations: by position ([locationRequest], LocGeoPos), or the stations
 * of a [query]: near its location when that has a position (the device's for the current position),
 * else those matching its name (LocMatch).
 */
class LocationSearchTask(
    private val repository: LocationService,
    private val locationRequest: LocationRequest?,
    private val query: LocationQuery?,
) {
    private var listener: LocationSearchListener? = null
    private var job: Job? = null

    fun setListener(listener: LocationSearchListener?) {
        this.listener = listener
    }

    fun start() {
        listener?.onSearchStarted()
        job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            val result = runCatching { withContext(Dispatchers.IO) { search() } }
            result.onSuccess { listener?.onLocationsFound(it) }
            result.onFailure { if (it !is CancellationException) listener?.onError(it.toRequestError()) }
        }
    }

    private suspend fun search(): List<Location> {
        locationRequest?.let { return repository.geoPositionLocations(it).toList() }
        val query = query ?: return emptyList()
        val location = query.location.takeIf { it.type != LocationType.CURRENT_POS || it.geoPoint != null }
            ?: CurrentPositionResolver(AppUtils.context).lastPosition()
            ?: return emptyList()
        return if (location.geoPoint != null) {
            repository.geoPositionLocations(LocationRequest(LocationRef(location)))
                .filter { it.type == LocationType.STATION && (it.distance ?: 0) >= query.minRadius }
        } else {
            repository.searchLocations(LocationMatchRequest(location)).filter { it.type == LocationType.STATION }
        }
    }

    fun cancel() {
        job?.cancel()
        listener?.onCancel()
    }
}
