/*
 * Loops forever over the events returned by scope.a(). An event is handled only when none of its
 * changes is consumed yet. Its configured wheel delta becomes a float, negated for reverse
 * direction, and is dispatched to the scrollable state. Every change is consumed only when that
 * dispatch used a nonzero amount.
 */
package talnolor

import androidx.compose.foundation.gestures.a

class PointerEventLoop(private val node: MouseWheelScrollNode) {

    suspend fun run(scope: ScopedActions) {
        while (true) {

            val event = scope.a()

            // only handle the event if no change has been consumed yet
            if (event.changes.all { !it.isConsumed }) {

                val config = node.mouseWheelScrollConfig
                scope.size
                val delta = config.calculateMouseWheelScroll(scope, event)
                val scrollingLogic = node.scrollingLogicState.value

                var toScroll = scrollingLogic.toFloat(delta)
                if (scrollingLogic.reverseDirection) {
                    toScroll *= -1f
                }

                val usedConsumed = scrollingLogic.scrollableState.dispatchRawDelta(toScroll) != 0f

                if (usedConsumed) {
                    event.changes.forEach { it.consume() }
                }
            }
        }
    }
}
