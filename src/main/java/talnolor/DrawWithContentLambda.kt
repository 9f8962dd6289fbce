/*
 * A draw-with-content callback that draws the node's own content first and then, on top, a
 * rectangle painted with the brush at the given offset and size, filled or stroked as style says.
 */
package talnolor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

class DrawWithContentLambda(private val content: Brush, private val srcOffset: Offset, private val srcSize: Size, val style: DrawStyle) : Function1<ContentDrawScope, Unit> {

    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.drawRect(content, srcOffset, srcSize, style = style)
    }
}
