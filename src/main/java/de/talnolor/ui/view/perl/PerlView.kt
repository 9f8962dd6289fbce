/*
 * Draws one perl of a stop line from a PerlViewModel: a segment from the top to the centre, one
 * from the centre to the bottom, and a dot at the centre. bind stores the model and redraws on
 * each change of its colours, styles, selected colour and size while the owner's lifecycle allows.
 * Before bind is called, onDraw draws nothing.
 */
package de.talnolor.ui.view.perl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import talnolor.LineStyle
import talnolor.PerlViewModel

/**
 * Draws a perl of a stop line: the line above and below in their colours and styles (none: not
 * drawn) and the dot, small for a stop between, big for the ends.
 */
class PerlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class Size { SMALL, BIG }

    private var state: PerlViewModel? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun bind(state: PerlViewModel, owner: LifecycleOwner) {
        this.state = state
        listOf(state.primaryColor, state.secondaryColor, state.selected).forEach { it.observe(owner) { invalidate() } }
        listOf(state.primaryStyle, state.secondaryStyle).forEach { it.observe(owner) { invalidate() } }
        state.size.observe(owner) { invalidate() }
    }

    override fun onDraw(canvas: Canvas) {
        val state = state ?: return
        val x = width / 2f
        val y = height / 2f
        // Sizes follow the width: on a 16 px view the stroke is 4 px, and the dot radius is 4 px
        // for SMALL and 6.4 px otherwise.
        paint.strokeWidth = width / 4f
        drawLine(canvas, state.primaryColor.value, state.primaryStyle.value, x, 0f, y)
        drawLine(canvas, state.secondaryColor.value, state.secondaryStyle.value, x, y, height.toFloat())
        // With no selected value the colour is 0, which gives a transparent dot.
        paint.color = state.selected.value ?: 0
        canvas.drawCircle(x, y, width / (if (state.size.value == Size.SMALL) 4f else 2.5f), paint)
    }

    private fun drawLine(canvas: Canvas, color: Int?, style: LineStyle?, x: Float, from: Float, to: Float) {
        if (color == null || color == 0 || style == null || style == LineStyle.NONE) return
        paint.color = color
        paint.pathEffect = if (style == LineStyle.DOTTED) android.graphics.DashPathEffect(floatArrayOf(paint.strokeWidth, paint.strokeWidth), 0f) else null
        canvas.drawLine(x, from, x, to, paint)
        // The effect is cleared so the dashes don't carry over to the next segment or to the dot.
        paint.pathEffect = null
    }
}
