/*
 * Draws a filled background behind the node's content: a solid color unless it is
 * Color.Unspecified, then an optional brush on top at the given alpha. A rectangle shape is drawn
 * over the whole size; any other shape is turned into an Outline and drawn as a rect, a round rect
 * or a path. The outline is kept in the cache fields along with the size, layout direction and
 * shape it was built for, so later draws can reuse it.
 */
package talnolor

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.unit.LayoutDirection

class OutlineBackgroundNode(
    var color: Color,
    var brush: Brush?,
    var alpha: Float,
    shape: Shape
) : Modifier.Node(), DrawModifierNode {

    var shape: Shape = shape
    var layoutDirection: LayoutDirection? = null
    var cachedOutline: Outline? = null
    var cachedSize: Size? = null
    var cachedShape: Shape? = null

    override fun ContentDrawScope.draw() {
        // This is an identity check, so only the shared RectangleShape instance takes this branch,
        // which builds no outline and leaves the cache fields untouched.
        if (this@OutlineBackgroundNode.shape === RectangleShape) {
            if (color != Color.Unspecified) {
                drawRect(color = color)
            }
            brush?.let { brush ->
                drawRect(brush = brush, alpha = alpha)
            }
        } else {
            val size = size
            // The last outline is reused while size, layout direction and shape are unchanged
            val outline = if (size == cachedSize && layoutDirection == this@OutlineBackgroundNode.layoutDirection && cachedShape == this@OutlineBackgroundNode.shape) {
                // The !! holds because cachedSize is only set together with cachedOutline, and on
                // the first draw the null cachedSize never equals size.
                cachedOutline!!
            } else {
                this@OutlineBackgroundNode.shape.createOutline(size, layoutDirection, this)
            }

            if (color != Color.Unspecified) {
                when (outline) {
                    is Outline.Rectangle -> {
                        val rect = outline.rect
                        // Color fills always use alpha 1.0; the alpha field applies only to the
                        // brush pass.
                        drawRect(color, Offset(rect.left, rect.top), Size(rect.right - rect.left, rect.bottom - rect.top), 1.0f, Fill, null, BlendMode.SrcOver)
                    }
                    is Outline.Rounded -> {
                        val path = outline.roundRectPath
                        if (path == null) {
                            val roundRect = outline.roundRect
                            // Without a path, every corner is drawn with the bottom-left corner's
                            // x radius on both axes.
                            val radius = roundRect.bottomLeftCornerRadius.x
                            drawRoundRect(color, Offset(roundRect.left, roundRect.top), Size(roundRect.right - roundRect.left, roundRect.bottom - roundRect.top), CornerRadius(radius, radius), Fill, 1.0f, null, BlendMode.SrcOver)
                        } else {
                            drawPath(path, color, 1.0f, Fill, null, BlendMode.SrcOver)
                        }
                    }
                    is Outline.Generic -> {
                        drawPath(outline.path, color, 1.0f, Fill, null, BlendMode.SrcOver)
                    }
                }
            }

            brush?.let { brush ->
                when (outline) {
                    is Outline.Rectangle -> {
                        val rect = outline.rect
                        drawRect(brush, Offset(rect.left, rect.top), Size(rect.right - rect.left, rect.bottom - rect.top), alpha, Fill, null, BlendMode.SrcOver)
                    }
                    is Outline.Rounded -> {
                        val path = outline.roundRectPath
                        if (path == null) {
                            val roundRect = outline.roundRect
                            val radius = roundRect.bottomLeftCornerRadius.x
                            drawRoundRect(brush, Offset(roundRect.left, roundRect.top), Size(roundRect.right - roundRect.left, roundRect.bottom - roundRect.top), CornerRadius(radius, radius), alpha, Fill, null, BlendMode.SrcOver)
                        } else {
                            drawPath(path, brush, alpha, Fill, null, BlendMode.SrcOver)
                        }
                    }
                    is Outline.Generic -> {
                        drawPath(outline.path, brush, alpha, Fill, null, BlendMode.SrcOver)
                    }
                }
            }

            // Stored after drawing so that the next draw can compare against this size, direction
            // and shape.
            cachedOutline = outline
            cachedSize = size
            // The left side is the node's field and the right side is the draw scope's current
            // direction.
            this@OutlineBackgroundNode.layoutDirection = layoutDirection
            cachedShape = this@OutlineBackgroundNode.shape
        }
        // Reached from both branches after the background, so the content paints over it.
        drawContent()
    }
}
