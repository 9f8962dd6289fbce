/*
 * Renders PainterTextField with a non-null painter and label text, no label or value, and the
 * remaining optional slots null; labelText feeds the text parameter while text feeds labelText.
 */
package talnolor

import androidx.compose.runtime.Composable

object LabelTextPreview {

    @Composable
    operator fun invoke(
        size: FieldSize,
        state: FieldState, 
        painter: IconPainter, 
        labelText: String, 
        text: String?
    ) {
        PainterTextField(
            trailingIcon = null,
            fieldState = size,
            errorPainter = state,
            drawScopeLambda = painter,
            label = null,
            text = labelText,
            labelText = text,
            value = null,
            minLabelWidth = null,
            keyboardText = null
        )
        
    }
}
