package de.talnolor.map.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import talnolor.Location

/**
 * The state of a map screen that links change: where it zooms to and which location is selected
 * (the map part's view model).
 */
open class MapViewModel : ViewModel() {
    private val _zoomRequests = MutableLiveData<ZoomPositionBuilder>()
    val zoomRequests: LiveData<ZoomPositionBuilder> = _zoomRequests

    private val _selectedLocation = MutableLiveData<Location?>()
    val selectedLocation: LiveData<Location?> = _selectedLocation

    fun zoomTo(zoomPositionBuilder: ZoomPositionBuilder) {
        _zoomRequests.value = zoomPositionBuilder
    }

    fun select(location: Location?, noZoomOut: Boolean = false, withProject: Boolean = false) {
        _selectedLocation.value = location
        if (location?.geoPoint != null && !noZoomOut) {
            zoomTo(ZoomPositionBuilder().setBoundsValue(location.geoPoint))
        }
    }

    fun resetSelection() {
        select(null)
    }
}
