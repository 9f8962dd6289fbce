/*
 * Suspends while the state layer's c animates to 0 with the given spec.
 */
package talnolor

internal class StateLayerInteraction(private val stateLayer: wx8, private val animationSpec: vg<Float>) {
    suspend operator fun invoke() {
        stateLayer.c.animateTo(0f, animationSpec = animationSpec)
    }
}
