package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions

/**
 * Something drawn over a map: the area a service's vendor serves, as the server's map config
 * names it ([ServiceAreaOverlay]), or else as the vendor's own address gives it
 * ([ServiceAreaFallbackOverlay]).
 */
interface MapOverlay {
    /** The map shows the overlay. */
    fun addTo(viewModel: MapViewModel) = MapViewModelActions.update(viewModel._overlays, viewModel._overlays.value.orEmpty() + this)
}

class ServiceAreaOverlay(val vendor: String, val serviceArea: String) : MapOverlay

class ServiceAreaFallbackOverlay(val context: Context, val vendor: String?, val baseUrl: String?) : MapOverlay
