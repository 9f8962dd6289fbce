/*
 * Forwards location lists to the repository inside a coroutine bound to this ViewModel.
 */
package de.rendavia.mticket

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.fragment.location.LocationRepository
import de.rendavia.mticket.model.location.BaseLocation
import kotlinx.coroutines.launch

class BaseCartViewModel(private val locationRepository: LocationRepository) : ViewModel() {

    fun addLocations(list: List<BaseLocation>) {
        // addLocations returns at once, and viewModelScope cancels the call if the ViewModel is
        // cleared.
        viewModelScope.launch {
            locationRepository.addLocations(list)
        }
    }
}
