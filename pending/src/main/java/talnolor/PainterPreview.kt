/*
 * Renders PainterTextField from only a size, state and painter, leaving every other argument null,
 * so no label, texts, value, trailing icon or keyboard text are supplied.
 */
package talnolor

import androidx.compose.runtime.Composable

object PainterPreview {

    @Composable
    operator fun invoke(
        size: FieldSize,
        state: FieldState,
        painter: IconPainter
    ) {
        PainterTextField(
            trailingIcon = null,
            fieldState = size,
            errorPainter = state,
            drawScopeLambda = painter,
            label = null,
            text = null,
            labelText = null,
            value = null,
            minLabelWidth = null,
            keyboardText = null
        )
    }
}
