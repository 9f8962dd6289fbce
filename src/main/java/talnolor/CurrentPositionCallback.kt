package talnolor

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Hands the last known position (its coordinates) on to a view model's live data. */
class CurrentPositionCallback(
    private val viewModel: androidx.lifecycle.ViewModel,
    private val scope: LiveDataScope<GeoPoint?>,
) : LocationResultListener {
    override fun onLocation(resultId: Int, location: Location?) {
        viewModel.viewModelScope.launch(Dispatchers.Main.immediate) { scope.emit(location?.geoPoint) }
    }
}
