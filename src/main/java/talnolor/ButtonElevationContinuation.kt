/*
 * Mirrors a button's ongoing press, hover and focus interactions into a snapshot list, suspending
 * while it collects the source's interaction stream.
 */
package talnolor

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun collectButtonInteractions(
    interactionSource: InteractionSource,
    interactions: SnapshotStateList<Interaction>
) {
    // Each end event removes the start event it refers to, so the list holds only interactions
    // still in progress; other interaction types are ignored.
    interactionSource.interactions.collect { interaction ->
        when (interaction) {
            is PressInteraction.Press -> interactions.add(interaction)
            is PressInteraction.Release -> interactions.remove(interaction.press)
            is PressInteraction.Cancel -> interactions.remove(interaction.press)
            is HoverInteraction.Enter -> interactions.add(interaction)
            is HoverInteraction.Exit -> interactions.remove(interaction.enter)
            is FocusInteraction.Focus -> interactions.add(interaction)
            is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
        }
    }
}
