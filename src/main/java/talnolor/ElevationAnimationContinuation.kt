/*
 * Suspend callback for a coroutine scope; snapTo cancels any animation running on the animatable
 * before setting targetElevation as its Dp value.
 */
package talnolor

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

// Moves the elevation straight to the target value
class ElevationAnimationContinuation(

    private val animatable: Animatable<Dp, *>,

    private val targetElevation: Float

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        animatable.snapTo(Dp(targetElevation))

    }

}
