package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A booking of the sales platform (its id "bookingId" in the screen's arguments) as the booking
 * details show it: loaded by [refresh], changed by the booking's actions ([handleAction]).
 */
open class BookingDetailsViewModel(application: Application, savedState: SavedStateHandle) : AndroidViewModel(application) {
    val bookingId: String? = savedState["bookingId"]

    private val service by lazy { createSpfService(application) }

    val booking = MutableLiveData<BookingInformationDto<BikeBookingProperties>?>()
    val refreshing = MutableLiveData(false)
    val errorVisible = MutableLiveData(false)
    val vehicleName: LiveData<String?> = booking.map { it?.properties?.vehicle }
    val startName: LiveData<String?> = booking.map { it?.properties?.start }

    fun refresh() = load { service.getBikeBooking(it) }

    open fun handleAction(action: BookingAction) = load { service.performAction(it, action) }

    /** Asks the sales platform with [request] for the booking; a failure shows the error. */
    private fun load(request: suspend (String) -> BookingInformationDto<BikeBookingProperties>) {
        val id = bookingId ?: return
        refreshing.value = true
        viewModelScope.launch {
            val answer = runCatching { withContext(Dispatchers.IO) { request(id) } }
            answer.getOrNull()?.let { booking.value = it }
            errorVisible.value = answer.isFailure
            refreshing.value = false
        }
    }
}
