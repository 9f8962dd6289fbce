/*
 * Holds the location screen's state: base locations from the repository as LiveData, a loading
 * flag and an error stream, and it forwards deletions to the repository in coroutines.
 */
package de.rendavia.mticket.fragment.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.model.location.BaseLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LocationViewModel(
    private val locationRepository: LocationRepository
) : ViewModel() {


    private val _error: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable> = _error

    private val legacyLoadingFlow = MutableStateFlow(false)
    /**
     * Starts as false, and isLoading overwrites it; observers receive the latest value when they
     * attach.
     */
    val loading: LiveData<Boolean> = legacyLoadingFlow.asLiveData()

    val baseLocations = locationRepository.loadBaseLocations().asLiveData()

    fun deleteLocation(location: BaseLocation) {
        // Runs in viewModelScope, so a pending deletion is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            locationRepository.removeLocation(location)
        }
    }

    fun isLoading(value: Boolean) {
        legacyLoadingFlow.value = value
    }

}
