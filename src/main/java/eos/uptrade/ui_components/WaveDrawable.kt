/*
 * Builds the wave's outline whenever the bounds change and fills it on each draw. onBoundsChange
 * rebuilds the one shared path, draw paints it with the one shared paint, and alpha or colour
 * filter changes alter that paint and ask for a redraw.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.google.android.material.color.MaterialColors

/**
 * Fills its bounds below one wave, crest on the left and trough on the right, in the context's
 * primary colour.
 */
class WaveDrawable(context: Context) : Drawable() {

    /**
     * Anti-aliased so the curved edge is smooth. Falls back to gray when the theme has no
     * colorPrimary.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = MaterialColors.getColor(context, R.attr.colorPrimary, Color.GRAY)
    }
    private val path = Path()

    /**
     * For bounds 0,0,300,100 the middle is 50 and a third is 100. The curve runs from (0,50) to
     * (300,50) with control points (100,0) and (200,100), then down to (300,100) and back to
     * (0,100).
     */
    override fun onBoundsChange(bounds: Rect) {
        val middle = bounds.top + bounds.height() / 2f
        val third = bounds.width() / 3f
        // The reset drops the outline of earlier bounds, which would otherwise still be drawn.
        path.reset()
        path.moveTo(bounds.left.toFloat(), middle)
        path.cubicTo(bounds.left + third, bounds.top.toFloat(), bounds.left + 2 * third, bounds.bottom.toFloat(), bounds.right.toFloat(), middle)
        path.lineTo(bounds.right.toFloat(), bounds.bottom.toFloat())
        path.lineTo(bounds.left.toFloat(), bounds.bottom.toFloat())
        path.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Translucent because the area above the wave is left unpainted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
