package talnolor

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The dashboard's data: the stations near the device's position (LocGeoPos) with their next
 * departures (StationBoard) from the timetable server, reloaded on each [refresh].
 */
class DashboardViewModel(application: Application) : AndroidViewModel(application) {
    enum class Action { REQUEST_PERMISSION, OPEN_TAXI_BOOKING, OPEN_STICKER_DETAILS }

    class SnackbarMessage(val message: String, val actionLabel: String?, val action: () -> Unit)

    /** A station near the position and its next departures ("08:13 U2 → Westend"). */
    class NearbyStation(val name: String, val distance: Int?, val departures: List<String>)

    /** The hero's title; the position's state shows below it. */
    class HeroState(val title: String, val message: String?)

    val snackbarMessage = MutableLiveData<SnackbarMessage?>()
    val events = MutableLiveData<Event<Fragment>>()

    private val _heroState = MutableLiveData(HeroState(application.getString(R.string.haf_nav_title_home), null))
    val heroState: LiveData<HeroState> = _heroState

    private val _nearbyStations = MutableLiveData<List<NearbyStation>>(emptyList())
    val nearbyStations: LiveData<List<NearbyStation>> = _nearbyStations

    fun refresh() {
        val context = getApplication<Application>()
        val position = lastPosition(context)
        if (position == null) {
            _heroState.value = HeroState(context.getString(R.string.haf_nav_title_home), context.getString(R.string.haf_gps_not_found))
            return
        }
        _heroState.value = HeroState(context.getString(R.string.haf_nav_title_home), null)
        viewModelScope.launch {
            val service = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
            val request = LocGeoPosRequest(ring = ExtendedCoord(position, 2000), maxLoc = 3)
            val stations = (service.executeRequest(request, SearchType.LOC_GEO_POS).result as? GeoPosResult)?.locations.orEmpty()
            val now = Date()
            _nearbyStations.value = stations.map { station ->
                val board = StationBoardRequest(
                    location = HciLocation(name = station.name, id = station.id),
                    date = SimpleDateFormat("yyyyMMdd", Locale.US).format(now),
                    time = SimpleDateFormat("HHmmss", Locale.US).format(now),
                    duration = 60,
                    maxJourneys = 3,
                )
                val result = service.executeRequest(board, SearchType.STATION_BOARD)
                val journeys = (result.result as? HciServiceResultStationBoard)?.journeys.orEmpty()
                val products = (result.result as? HciServiceResultStationBoard)?.common?.products.orEmpty()
                NearbyStation(station.name.orEmpty(), station.distance?.toInt(), journeys.map { journey ->
                    val time = journey.stopInfo?.departureTime.orEmpty().take(4).chunked(2).joinToString(":")
                    val line = journey.productIndex?.let { products.getOrNull(it)?.name }.orEmpty()
                    "$time $line → ${journey.direction.orEmpty()}"
                })
            }
        }
    }

    /** The device's last known position, where the location permission is granted. */
    private fun lastPosition(context: Context): TripPosition? {
        if (!AppUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        @Suppress("MissingPermission")
        val location = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstNotNullOfOrNull { manager.getLastKnownLocation(it) } ?: return null
        return TripPosition((location.longitude * 1e6).toInt(), (location.latitude * 1e6).toInt())
    }
}
