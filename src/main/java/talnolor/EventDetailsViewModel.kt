package talnolor

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.launch

/**
 * The events of the chosen day from the timetable server (EventLocGeoPos), those of the chosen
 * group, and the event whose details are shown. A day without events, or a group that leaves
 * none, gives the error RESPONSE_EMPTY.
 */
class EventDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val currentDate = MutableLiveData<Timestamp2?>()

    /** The chosen group; empty for all events. */
    val currentGroupId = MutableLiveData("")

    private val events = MutableLiveData<List<Event>?>()
    private val loadError = MutableLiveData<ErrorMessage?>()

    val filteredEvents: LiveData<List<Event>?> = multiMapLiveData(events, currentGroupId) { events, groupId ->
        if (groupId.isNullOrEmpty()) events else events?.filter { groupId in it.groupIds }
    }

    val isLoading = MutableLiveData(false)

    val error: LiveData<ErrorMessage?> = multiMapLiveData(loadError, filteredEvents) { error, events ->
        error ?: if (events?.isEmpty() == true) ErrorMessage(ErrorMessage.RequestErrorType.RESPONSE_EMPTY, null, null) else null
    }

    /** The event whose details are shown. */
    var event: Event? = null

    private var latestRequest = 0

    fun selectDate(activity: Activity, date: Timestamp2) {
        currentDate.value = date
        isLoading.value = true
        val request = ++latestRequest
        viewModelScope.launch {
            val result = runCatching {
                LocationService(HciFactory.createHciConnection(activity), HciFactory.createHttpClient()).eventLocGeoPos(date)
            }
            if (request != latestRequest) return@launch
            result.getOrNull()?.let { EventResourceProvider.knownGroups.value = it.groups }
            events.value = result.getOrNull()?.events ?: emptyList()
            loadError.value = result.exceptionOrNull()?.toRequestError()
            isLoading.value = false
        }
    }

    fun filterForGroup(groupId: String) {
        currentGroupId.value = groupId
    }
}
