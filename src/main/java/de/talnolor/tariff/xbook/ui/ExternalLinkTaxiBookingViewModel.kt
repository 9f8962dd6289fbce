/*
 * Prepares and books a taxi ride. The search form's Callback hands over the checked TripRequest,
 * which is stored in conReqParams and passed to loadConnection. loadConnection asks the timetable
 * server for "TAXI" booking data between start and target at the chosen time, and wraps the first
 * journey returned in a new ExternalLink. hasConnection and tariff are mapped from that link. book
 * then sends the link's departure and arrival locations and a time to the sales platform. Load
 * progress and errors go out through loadingConnection and errorLoadingConnection; book's errors
 * reach its caller.
 */
package de.talnolor.tariff.xbook.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.tariff.ExternalLink
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.launch
import talnolor.BookingDataRequest
import talnolor.BookingInformationDto
import talnolor.CommonData
import talnolor.HciFactory
import talnolor.HciService
import talnolor.Location
import talnolor.PriceMeta
import talnolor.SearchCallback
import talnolor.SearchType
import talnolor.StateStore
import talnolor.TaxiBookingProperties
import talnolor.Timestamp2
import talnolor.TripRequest
import talnolor.TripSearchResult
import talnolor.JourneyFactory
import talnolor.createSpfService
import java.util.Locale

/**
 * The taxi booking's state: the ride's start, target and time ([conReqParams], [dateTimeData]),
 * the ride the timetable server offers for them (BookingData) with its fare, and booking it on the
 * sales platform.
 */
class ExternalLinkTaxiBookingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The time the user picked. When set, it takes precedence over the request's time in
     * loadConnection and over connectionTime in book.
     */
    val dateTimeData = MutableLiveData<Timestamp2?>()
    val conReqParams = StateStore(TripRequest(null, null, null)) { TripRequest(it) }
    val externalLink = MutableLiveData<ExternalLink>()
    /**
     * The time the shown ride was loaded for. book falls back to it when dateTimeData is unset.
     */
    private var connectionTime: Timestamp2? = null
    /**
     * Also false when a load succeeded but found no ride, because the link is then built with a
     * null connection.
     */
    val hasConnection: LiveData<Boolean> = externalLink.map { it.connection != null }
    val tariff: LiveData<PriceMeta?> = externalLink.map { it.connection?.tariff?.price }
    val loadingConnection = MutableLiveData(false)
    /**
     * Wrapped in Event so that each error message is handled once, not again on re-observation.
     */
    val errorLoadingConnection = MutableLiveData<Event<String>>()

    /** Takes the request the search controller checked and loads its ride. */
    inner class Callback : SearchCallback {
        override fun onSearch(requestParams: TripRequest, skipNextConnectionSearch: Boolean) {
            conReqParams.set(requestParams)
            loadConnection(requestParams)
        }

        // Stores the request even though it failed the check, so the form keeps what the user
        // entered.
        override fun onSearchError(requestParams: TripRequest, message: String?) {
            // An incomplete form is told as the trip planner tells it, not as a failed load.
            conReqParams.set(requestParams)
            // A toast is shown only when the controller supplies a message.
            if (message != null) UiUtils.showToast(getApplication(), message, 1)
        }
    }

    /**
     * Uses the location's remote id when it has one; otherwise builds an id from the name and E6
     * coordinates. Example: "Markt" at longitudeE6 8682000 and latitudeE6 50110000 gives
     * "A=2@O=Markt@X=8682000@Y=50110000@".
     */
    private fun lid(location: Location): String = location.remoteId
        ?: "A=2@O=${location.name}@X=${location.geoPoint?.longitudeE6}@Y=${location.geoPoint?.latitudeE6}@"

    fun loadConnection(request: TripRequest) {
        // Without a start or a target nothing loads, and loadingConnection is left unchanged.
        val start = request.startLocation ?: return
        val target = request.targetLocation ?: return
        // The time is chosen in this order: picked time, then request time, then the current time.
        val time = dateTimeData.value ?: request.requestTime ?: Timestamp2()
        loadingConnection.value = true
        viewModelScope.launch {
            try {
                // A new connection and HTTP client are created for each load.
                val service = HciService(HciFactory.createHciConnection(getApplication()), HciFactory.createHttpClient())
                val answer = service.executeRequest(
                    BookingDataRequest("TAXI", null, time.format("yyyyMMdd", Locale.US), time.format("HHmmss", Locale.US), lid(start) + "§" + lid(target)),
                    SearchType.BOOKING_DATA
                )
                // Any other result type becomes an exception carrying the server's error text or
                // result code, which the catch below reports.
                val result = answer.result as? TripSearchResult ?: throw IllegalStateException(answer.errorText ?: answer.resultCode.toString())
                // Only the first connection returned is used; with none, the link is built without
                // a ride.
                val connection = result.connections.firstOrNull()?.let {
                    JourneyFactory.buildJourney(result.periodBegin, result.periodEnd, it, result.common ?: CommonData(), null, false)
                }
                // Set only after a successful answer, so book's fallback always matches a ride
                // that was actually loaded.
                connectionTime = time
                externalLink.value = ExternalLink(connection)
            } catch (e: Exception) {
                errorLoadingConnection.value = Event(e.message ?: e.toString())
            } finally {
                // Reset whether the load succeeds or fails.
                loadingConnection.value = false
            }
        }
    }

    /** Books the ride shown at the chosen time on the sales platform. */
    suspend fun book(): BookingInformationDto<TaxiBookingProperties>? {
        // Returns null without contacting the platform while no ride is loaded.
        val connection = externalLink.value?.connection ?: return null
        val time = dateTimeData.value ?: connectionTime ?: Timestamp2()
        // The time is sent as date, 'T', hours and minutes, followed by the zone offset (pattern
        // XXX).
        return createSpfService(getApplication()).bookTaxi("TAXI", connection.getDeparture().location, connection.getArrival().location,
            time.format("yyyy-MM-dd'T'HH:mmXXX", Locale.US))
    }
}
