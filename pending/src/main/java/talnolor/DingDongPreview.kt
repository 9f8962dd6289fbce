/*
 * Renders PainterTextField with the fixed label "Ding Dong", passing size, state, painter and
 * value through, sending labelText to the text parameter and text to labelText; the remaining
 * slots stay null.
 */
package talnolor

import androidx.compose.runtime.Composable

object DingDongPreview {
    
    @Composable
    operator fun invoke(
        size: FieldSize,
        state: FieldState, 
        painter: IconPainter?,
        value: Float?,
        labelText: String?, 
        text: String?
    ) {
        
        PainterTextField(
            trailingIcon = null,
            fieldState = size,
            errorPainter = state,
            drawScopeLambda = painter,
            label = "Ding Dong",
            text = labelText,
            labelText = text,
            value = value,
            minLabelWidth = null,
            keyboardText = null
        )
        
    }

}
