/*
 * Suspending block that animates the magnifier position animatable to the packed offset with the
 * shared selection position spec, suspending until the animation ends or is cancelled.
 */
package talnolor

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

class AnimatedMagnifierPositionCollector(
    val magnifierPositionAnimatable: Animatable<PackedOffset, OffsetVector>,
    val offset: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.magnifierPositionAnimatable.animateTo(
            PackedOffset(this.offset),
            SelectionMagnifierSpecs.positionSpec,
        )
    }

}
