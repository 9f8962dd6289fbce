package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import de.talnolor.utils.millisToZonedDateTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A booking of the sales platform (its id "bookingId" in the screen's arguments) as the booking
 * details show it: loaded by [refresh], changed by the booking's actions ([handleAction]).
 */
open class BookingDetailsViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {
    val bookingId: String? = savedState["bookingId"]

    private val service by lazy { createSpfService(application) }

    /** The running load of the booking; null while the screen is paused. */
    var refreshJob: Job? = null

    val booking = MutableLiveData<BookingInformationDto<BikeBookingProperties>?>()
    val refreshing = MutableLiveData(false)
    val errorVisible = MutableLiveData(false)
    val contentVisible: LiveData<Boolean> = booking.map { it != null }
    /** What became of an action, as the user is told. */
    val toastMessage = MutableLiveData<Event<String>>()
    val statusViewData: LiveData<StatusViewData?> = booking.map { it?.properties?.let { properties -> StatusViewData(BookingState.of(properties.status), properties.provider, properties.vehicle) } }
    val vehicleName: LiveData<String?> = booking.map { it?.properties?.vehicle }
    val startName: LiveData<String?> = booking.map { it?.properties?.start }
    val targetName: LiveData<String?> = booking.map { it?.properties?.destination?.name }
    val fromToVisible: LiveData<Boolean> = booking.map { it?.properties?.start != null || it?.properties?.destination != null }
    val dateText: LiveData<String?> = booking.map { parseToEpochMillis(it?.bookingTime)?.millisToZonedDateTime()?.getDateString(application, niceDate = true) }
    val timeText: LiveData<String?> = booking.map { parseToEpochMillis(it?.bookingTime)?.millisToZonedDateTime()?.getTimeString(application) }
    val priceText: LiveData<String?> = booking.map { it?.properties?.price?.let { price -> TariffListAdapter.formatPrice(price, it.properties.currency) } }
    val providerIcon: LiveData<String?> = booking.map { it?.properties?.providerIcon }
    val mspImage: LiveData<String?> = booking.map { it?.properties?.image }
    val mspInformation: LiveData<List<String>?> = booking.map { it?.properties?.information }
    val footerBanner: LiveData<String?> = booking.map { it?.properties?.message }
    /** The map of the place the usage ends at. */
    val mapAction: LiveData<MapParams?> = booking.map { booking ->
        booking?.properties?.destination?.let { MapParams(Location(it.name.orEmpty(), LocationType.COORDINATE, if (it.lat != null && it.lon != null) GeoPoint(it.lat, it.lon) else null)) }
    }
    /** The actions the footer offers: the booked bike is unlocked from here (the sales platform tells whether it can be). */
    val footerActions: LiveData<List<BookingAction>> = booking.map { if (it != null) listOf(BookingAction("UNLOCK_VEHICLE", null)) else emptyList() }

    /** Loads the booking as the screen shows, unless a load runs. */
    fun startUpdates() {
        if (refreshJob == null) refresh()
    }

    /** Asks the sales platform for the booking; a failure shows the error. */
    fun refresh() {
        val id = bookingId ?: return
        refreshing.value = true
        refreshJob = viewModelScope.launch {
            try {
                booking.value = withContext(Dispatchers.IO) { service.getBikeBooking(id) }
                errorVisible.value = false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                errorVisible.value = true
            } finally {
                refreshing.value = false
            }
        }
    }

    /**
     * Does [action]: the screen its part first ([ActionDispatcher], e.g. the map a usage ends on),
     * then the sales platform; a refusal is told as a message.
     */
    open fun handleAction(action: BookingAction) {
        val id = bookingId ?: return
        refreshing.value = true
        viewModelScope.launch {
            try {
                ActionDispatcher.handler?.handleAction(getApplication(), action.type, action.payload, ActionState(booking.value?.properties))
                booking.value = withContext(Dispatchers.IO) { service.performAction(id, action) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toastMessage.setEvent(getApplication<Application>().getString(R.string.haf_booking_action_failed, e.message))
            } finally {
                refreshing.value = false
            }
        }
    }
}
