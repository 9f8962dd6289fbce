/*
 * Supplies a Compose Indication that draws nothing extra. rememberUpdatedInstance ignores the
 * interaction source and always returns one shared instance whose drawIndication only draws the
 * wrapped content, so presses and focus show no visual feedback.
 */
package talnolor

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

object DefaultIndicationFactory : Indication {
    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        return NewIndication
    }

    private object NewIndication : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }
}
