/*
 * Animates a scroll by forwardDistance or backwardDistance with a default spring, depending on
 * forward. It is called as a suspend function, so it must run inside a coroutine.
 */
package talnolor

import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy

class ScrollSemanticsCoroutine(
        private val forward: Boolean,
        private val scrollState: ScrollableState,
        private val forwardDistance: Float,
        private val backwardDistance: Float) {

    suspend operator fun invoke() {
        if (forward) {
            scrollState.animateScrollBy(forwardDistance, spring())
        } else {
            scrollState.animateScrollBy(backwardDistance, spring())
        }
    }
}
