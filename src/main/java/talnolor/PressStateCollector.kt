package talnolor

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

/**
 * Changes the state of [isPressed] when it detects [PressInteraction.Press] and
 * [PressInteraction.Cancel] or [PressInteraction.Release] on [interactionSource].
 */
class PressStateCollector(
        private val interactionSource: InteractionSource,
        private val isPressed: MutableState<Boolean>
) {
    /**
     * Suspends for as long as the interaction flow is collected. The list of open presses lives
     * only for this collection.
     */
    suspend fun collectIsPressed() {
        val pressInteractions = ArrayList<PressInteraction.Press>()
        interactionSource.interactions.collect(PressInteractionEmitter(pressInteractions, isPressed))
    }
}
