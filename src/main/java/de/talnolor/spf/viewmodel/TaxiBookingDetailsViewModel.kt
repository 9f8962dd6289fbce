/*
 * Shows one taxi booking from the sales platform service, published through LiveData that the
 * details screen observes. Every derived field (status, number, price, map, buttons, footer) is
 * mapped from the single `booking` value. Both refresh and cancel fetch on the IO dispatcher and
 * pass the answer to show. show replaces the booking and fires bookingUpdateEvent only when a
 * booking was already shown and differs. Without "bookingId" in the saved state, neither refresh
 * nor cancel does anything.
 */
package de.talnolor.spf.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.setEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talnolor.BookingInformationDto
import talnolor.GeoPoint
import talnolor.Location
import talnolor.LocationType
import talnolor.MapParams
import talnolor.TaxiBookingProperties
import talnolor.createSpfService

/**
 * A taxi booking of the sales platform (its id "bookingId" in the screen's arguments) as its
 * details show it: loaded by [refresh], cancelled by [cancel].
 */
class TaxiBookingDetailsViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {
    /**
     * Read once at construction; when it is null, refresh and cancel return at once and no flag
     * changes.
     */
    private val bookingId: String? = savedState["bookingId"]

    /**
     * Lazy, so the service is first created by the first refresh or cancel, not by building the
     * view model.
     */
    private val service by lazy { createSpfService(application) }

    /** The running load of the booking. */
    var updateJob: Job? = null

    val booking = MutableLiveData<BookingInformationDto<TaxiBookingProperties>?>()
    val isRefreshing = MutableLiveData(false)
    val showError = MutableLiveData(false)
    val showCancelProgress = MutableLiveData(false)
    /**
     * False until a load succeeds, and it stays true after later failed refreshes, since those
     * leave `booking` as it is.
     */
    val showDetails: LiveData<Boolean> = booking.map { it != null }
    val bookingStatus: LiveData<String?> = booking.map { it?.properties?.status }
    val bookingNumber: LiveData<String?> = booking.map { it?.bookingId?.let { id -> application.getString(R.string.haf_xbook_booking_number, id) } }
    /**
     * The price is taken as cents in the booking's currency: 290 with "EUR" is formatted by the
     * locale as a 2.90 euro amount. Without a price the text is null.
     */
    val priceText: LiveData<String?> = booking.map { it?.properties?.price?.let { price -> TariffListAdapter.formatPrice(price, it.properties.currency) } }
    /** Only a booked ride can be cancelled, once. */
    val showCancelButton: LiveData<Boolean> = multiMapLiveData(bookingStatus, showCancelProgress) { status, cancelling -> status == "BOOKED" && cancelling != true }
    /** The map of the ride's target. */
    val mapData: LiveData<MapParams?> = booking.map { booking ->
        booking?.properties?.target?.let { MapParams(Location(it.name.orEmpty(), LocationType.COORDINATE, if (it.lat != null && it.lon != null) GeoPoint(it.lat, it.lon) else null)) }
    }
    /**
     * While cancelling, showCancelButton turns false but showCancelProgress is true, so the footer
     * stays visible throughout. It hides only when the status is not "BOOKED" and no cancel is
     * running.
     */
    val showFooter: LiveData<Boolean> = multiMapLiveData(showCancelButton, showCancelProgress) { button, progress -> button == true || progress == true }

    /** A refresh found the booking changed. */
    val bookingUpdateEvent = MutableLiveData<Event<Unit>>()
    /** What became of the cancelling, as the user is told. */
    val cancelEvent = MutableLiveData<Event<String>>()

    fun refresh() {
        val id = bookingId ?: return
        // Set before launching, so the screen shows the refresh at once rather than after the
        // coroutine starts.
        isRefreshing.value = true
        // Holds the most recently launched load; this method does not cancel any earlier one.
        updateJob = viewModelScope.launch {
            try {
                // The fetch runs on IO; show and the LiveData writes run back in viewModelScope's
                // main dispatcher, where setting `value` is allowed.
                show(withContext(Dispatchers.IO) { service.getTaxiBooking(id) })
                // Cleared only after a successful load, so an earlier error stays shown while a
                // retry is still running.
                showError.value = false
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as a load error by
                // the catch below.
                throw e
            } catch (e: Exception) {
                // A booking already shown stays; without one, the error shows.
                showError.value = booking.value == null
            } finally {
                // Runs on success, on failure and on cancellation, so the refresh indicator never
                // stays on.
                isRefreshing.value = false
            }
        }
    }

    /** Cancels the booking on the sales platform. */
    fun cancel() {
        val id = bookingId ?: return
        showCancelProgress.value = true
        viewModelScope.launch {
            // runCatching keeps a failure as a value, so the progress flag is reset and the user
            // is told in every case.
            val answer = runCatching { withContext(Dispatchers.IO) { service.cancelTaxiBooking(id) } }
            // A successful cancel answer replaces the shown booking, which can also fire
            // bookingUpdateEvent.
            answer.getOrNull()?.let { show(it) }
            showCancelProgress.value = false
            // The failure text carries the exception's message; without a failure the success text
            // is sent. The event is set after the progress is cleared.
            cancelEvent.setEvent(answer.exceptionOrNull()?.let { getApplication<Application>().getString(R.string.haf_xbook_taxi_cancel_failed, it.message) }
                ?: getApplication<Application>().getString(R.string.haf_xbook_taxi_cancelled))
        }
    }

    private fun show(answer: BookingInformationDto<TaxiBookingProperties>) {
        // The previous booking is kept so it can be compared with the new answer.
        val shown = booking.value
        booking.value = answer
        // No event on the first load (nothing shown yet). Equality uses BookingInformationDto's
        // equals, so an answer equal to the shown one fires nothing.
        if (shown != null && shown != answer) bookingUpdateEvent.setEvent(Unit)
    }
}
