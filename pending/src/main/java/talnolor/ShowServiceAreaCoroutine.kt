package talnolor

import de.talnolor.data.MapGeometry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine body launched by MapViewModel.showServiceArea: emits the given geometries
 * to the view model's service area flow.
 */
fun showServiceAreaBlock(
    serviceAreas: FlowCollector<List<MapGeometry>>,
    areas: List<MapGeometry>
): suspend CoroutineScope.() -> Unit = {
    serviceAreas.emit(areas)
}
