/*
 * A suspending lambda that sets the Dp animatable straight to the target value with no animation;
 * the coroutine scope argument is not used.
 */
package haf

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

class ButtonElevationAnimateContinuation(
    private val animate: Animatable<Dp, AnimationVector1D>,
    private val target: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        animate.snapTo(Dp(target))
    }
}
