/*
 * Applies a Compose DrawStyle to Android text as a character span: each time the text is drawn,
 * updateDrawState rewrites the TextPaint so glyphs are filled or outlined, and a Stroke carries
 * its width, miter limit, join, cap and path effect over to the paint.
 */
package talnolor

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class DrawStyleSpan(private val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        // A null paint is ignored.
        tp?.let {
            when (val style = drawStyle) {
                // Fill only switches the style, so the paint keeps its existing stroke width, join
                // and other stroke settings.
                Fill -> tp.style = Paint.Style.FILL
                is Stroke -> {
                    tp.style = Paint.Style.STROKE
                    tp.strokeWidth = style.width
                    tp.strokeMiter = style.miter
                    // Join or cap values outside the three known ones fall back to MITER and BUTT.
                    tp.strokeJoin = when (style.join) {
                        StrokeJoin.Miter -> Paint.Join.MITER
                        StrokeJoin.Round -> Paint.Join.ROUND
                        StrokeJoin.Bevel -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    tp.strokeCap = when (style.cap) {
                        StrokeCap.Butt -> Paint.Cap.BUTT
                        StrokeCap.Round -> Paint.Cap.ROUND
                        StrokeCap.Square -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // A stroke without a path effect clears any effect already on the paint.
                    tp.pathEffect = style.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}
