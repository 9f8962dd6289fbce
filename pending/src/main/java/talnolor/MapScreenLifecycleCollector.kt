/*
 * Pushes a map screen's tile layers, map data and geometries into its map component while the
 * given lifecycle is at least STARTED, registering observers once per view lifecycle owner.
 * collect suspends until that lifecycle is destroyed, then closes the observers, removes all tile
 * layers and closes the view state.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.map.screen.MapScreen
import kotlinx.coroutines.launch

class MapScreenLifecycleCollector(
    private val lifecycleOwner: Lifecycle,
    private val mapScreen: MapScreen,
) {

    /**
     * Last view lifecycle owner that observers were registered on; it is compared by identity and
     * never reset.
     */
    private var observedViewLifecycleOwner: LifecycleOwner? = null

    suspend fun collect() {
        // Observe map data and geometries while the lifecycle is at least started
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Observers below are bound to the view lifecycle, so register them once per view
            val currentViewLifecycleOwner = mapScreen.viewLifecycleOwner
            // The block restarts on each return to STARTED, so without this check the same view
            // would get duplicate observers.
            if (currentViewLifecycleOwner === observedViewLifecycleOwner) return@repeatOnLifecycle
            observedViewLifecycleOwner = currentViewLifecycleOwner
            // Layers
            mapScreen.tileLayerManager?.also { tileLayerManager ->
                val viewLifecycleOwner = mapScreen.viewLifecycleOwner
                tileLayerManager.layerData.layersLiveData.observe(viewLifecycleOwner, TileLayerManager.Observer(TileLayerCallback(tileLayerManager)))

                // observeTileLayers runs in the view's scope, so it is cancelled together with
                // that view.
                viewLifecycleOwner.lifecycleScope.launch {
                    tileLayerManager.observeTileLayers(viewLifecycleOwner)
                }
            }

            // Map data
            mapScreen.viewState.observe(mapScreen.requireContext(), mapScreen.viewLifecycleOwner, { addedMapDataSet ->
                for (addedMapData in addedMapDataSet) {
                    // The first callback receives added map data and the second receives removed
                    // data; each item is forwarded one by one.
                    mapScreen.mapComponent.addMapData(addedMapData)
                }
            }, { removedMapDataSet ->
                for (removedMapData in removedMapDataSet) {
                    mapScreen.mapComponent.removeMapData(removedMapData)
                }
            })

            // Geometries
            for (geometryObserver in mapScreen.geometryObservers) {
                geometryObserver.observe(mapScreen.requireContext(), mapScreen.viewLifecycleOwner, { addedGeometries ->
                    for (geometry in addedGeometries) {
                        mapScreen.mapComponent.addMapGeometry(geometry)
                    }
                }, { removedGeometries ->
                    for (geometry in removedGeometries) {
                        mapScreen.mapComponent.removeMapGeometry(geometry)
                    }
                })
            }
        }

        // Stop the observers when the lifecycle is destroyed
        run {
            // This is reached only after repeatOnLifecycle returns, which happens once the
            // lifecycle is destroyed.
            mapScreen.geometryObservers.forEach {
                it.close()
            }

            mapScreen.tileLayerManager?.also {
                for (layer in it.layers) {
                    it.removeLayer(layer.value)
                }
                // The map is cleared after the loop so that it is not modified while being
                // iterated.
                it.layers.clear()
            }

            mapScreen.viewState.close()
        }
    }

}
