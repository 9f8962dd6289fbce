/*
 * Draws a rectangular outline using a stroke of the given dp width and parsed color, covering the
 * area last passed to setDimension. setDimension must run before drawBorder, for example from
 * onSizeChanged. Until then, drawBorder only logs a warning.
 */
package de.rendavia.mticket.view.ticket

import android.graphics.Canvas
import android.graphics.Paint
import de.rendavia.mticket.common.GraphicUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.helper.EosViewUtils

class StrokeBorderStrategy(val color: String, val width: Int): IBorderStrategy {

    private val TAG = "BorderStrategy"
    private val paint: Paint = Paint()
    private var dimensions: Pair<Float, Float>? = null

    init {
        paint.setStrokeWidth(EosViewUtils.dpToPx(width).toFloat())
        paint.setColor(GraphicUtils.parseColor(color))
        paint.setStyle(Paint.Style.STROKE)
    }


    override fun drawBorder(canvas: Canvas) {
        dimensions?.let {
            // The rectangle spans from the canvas origin to the stored width and height, so each
            // later setDimension call resizes the next draw.
            canvas.drawRect(0f, 0f, it.first, it.second, paint)
        } ?: also {
            LogCat.w(TAG, "Set dimensions before calling draw Border. In View class use the method onSizeChanged()" )
        }
    }

    override fun setDimension(newWidth: Int, newHeight: Int) {
        dimensions = newWidth.toFloat() to newHeight.toFloat()
    }
}
