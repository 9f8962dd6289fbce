/*
 * Hands each map result to liveJourneyAnimationCoroutine, launched in the owner's lifecycleScope
 * so that invoke returns without waiting for it.
 */
package talnolor

import de.talnolor.map.viewmodel.MapViewModel

class MapResultHandler(
    val coroutineScope: LifecycleOwner,
    val mapLoader: MapLoader,
    val mapViewModel: MapViewModel,
) : Function1<Map<*, *>, Unit> {

    override fun invoke(result: Map<*, *>) {
        coroutineScope.lifecycleScope.launch {
            liveJourneyAnimationCoroutine(mapLoader, result, mapViewModel)
        }
    }
}
