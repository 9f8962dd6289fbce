/*
 * A FlowCollector that tracks pressed state from interaction events. Each Press is added to the
 * shared list, and each Release or Cancel removes the Press it refers to. After every event,
 * isPressed is set to whether any Press remains; other interaction types change nothing in the
 * list but still rewrite isPressed.
 */
package talnolor

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class PressInteractionEmitter(
        private val interactions: MutableList<PressInteraction.Press>,
        private val isPressed: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> {
                interactions.add(value)
            }
            is PressInteraction.Release -> {
                interactions.remove(value.press)
            }
            is PressInteraction.Cancel -> {
                interactions.remove(value.press)
            }
        }
        isPressed.value = interactions.isNotEmpty()
    }
}
