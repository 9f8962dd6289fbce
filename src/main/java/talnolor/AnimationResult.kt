package talnolor

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector

/**
 * The end state of an animation together with the reason it ended.
 */
public class AnimationResult<T, V : AnimationVector>(public val endState: AnimationState<T, V>, public val endReason: AnimationEndReason) {

    /**
     * endReason is listed before endState, the reverse of the constructor order.
     */
    override fun toString(): String = "AnimationResult(endReason=$endReason, endState=$endState)"
}
