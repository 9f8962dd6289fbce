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
        val interaction = value
        when (interaction) {
            is PressInteraction.Press -> {
                interactions.add(interaction)
            }
            is PressInteraction.Release -> {
                interactions.remove(interaction.press)
            }
            is PressInteraction.Cancel -> {
                interactions.remove(interaction.press)
            }
        }
        // True while at least one press has no matching release or cancel. Other interaction types
        // leave the list unchanged.
        isPressed.value = interactions.isNotEmpty()
    }
}
