package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.maps.data.MapConfiguration
import haf.NetworkLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import talnolor.MobilityMapState
import talnolor.MutableLiveDataWrapper
import talnolor.SelectionRequest

/*
 * Live data of the map's view model that follow its configuration or tell its callbacks. They
 * start to follow the configuration once the view model is built (it builds them first).
 */

private fun <T> MediatorLiveData<T>.followConfiguration(viewModel: MapViewModel, onConfiguration: (MapConfiguration) -> Unit) {
    viewModel.viewModelScope.launch(Dispatchers.Main) {
        addSource(viewModel.mapConfiguration) { onConfiguration(it) }
    }
}

/** The mobility map's state, first as the configuration sets it up. */
class MobilityMapStateLiveData(viewModel: MapViewModel) : MediatorLiveData<MobilityMapState?>() {
    init {
        followConfiguration(viewModel) { configuration ->
            if (value == null) {
                value = configuration.mobilityMapConfiguration?.let { MobilityMapState.of(it, configuration.getDefaultMapMode(null)) }
            }
        }
    }
}

/** Whether the map's network layer shows. */
data class MapLayerState(val layer: NetworkLayer, val visible: Boolean)

/** The state of the map's network layer, first as the configuration sets it up. */
class MapLayerStateLiveData(viewModel: MapViewModel) : MediatorLiveData<MapLayerState?>() {
    init {
        followConfiguration(viewModel) { configuration ->
            if (value == null) {
                value = configuration.networkLayer?.let { MapLayerState(it, it.isEnabled) }
            }
        }
    }
}

/** The selected location; tells the view model's location callbacks which one is selected and deselected. */
class SelectedLocationLiveData(private val viewModel: MapViewModel) : MutableLiveDataWrapper<SelectionRequest?>() {
    override fun setValue(value: SelectionRequest?) {
        val old = this.value?.location
        super.setValue(value)
        if (old != null && old != value?.location) viewModel.locationCallbacks?.onLocationDeselected(old)
        value?.location?.let { viewModel.locationCallbacks?.onLocationSelected(it) }
    }
}
