/*
 * Loads the list elements for one trip through the use case, and exposes the list, any thrown
 * exception and a loading flag as LiveData. The init block starts the load with the assisted
 * database id. The work runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package de.rendavia.mticket.fragment.trip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class TripFragmentViewModel @AssistedInject constructor(
    private val connectTripWithTicketMetaUseCase: ConnectTripWithTicketMetaUseCase,
    @Assisted private val databaseId: Long = -1L,
) : ViewModel() {

    private val _error: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable> = _error

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading

    private val _tripFlattened: MutableLiveData<List<TripTicketListElement>> = MutableLiveData()
    val tripFlattened: MutableLiveData<List<TripTicketListElement>> = _tripFlattened


    fun isLoading(state: Boolean) {
        _loading.value = state
    }


    fun loadTripByDatabaseId(databaseId: Long) {
        // Uses setValue, which must run on the main thread, so this method and the constructor
        // that calls it must be called there.
        isLoading(true)
        viewModelScope.launch {
            try {
                val tripListElements = connectTripWithTicketMetaUseCase.loadTripWithConnectedTicketMetaData(databaseId)
                _tripFlattened.postValue(tripListElements)
            } catch (exception: Exception) {
                _error.postValue(exception)
            } finally {
                // Clears loading after success or failure alike; neither error nor the list is
                // reset, so a list from an earlier load stays visible after a failure.
                _loading.postValue(false)
            }
        }
    }

    /**
     * Must stay below the LiveData properties: Kotlin runs initializers in declaration order, so
     * running this block first would touch fields that are still null.
     */
    init {
        loadTripByDatabaseId(databaseId)
    }
}
