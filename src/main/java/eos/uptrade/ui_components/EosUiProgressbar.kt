/*
 * A horizontal ProgressBar whose progress is tinted with the theme's primary colour. For the
 * stepped types it also paints lines in the surface colour that split the track into max equal
 * parts. The type affects drawing only; setMaximum just sets max, so for a stepped bar the maximum
 * is its number of steps.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar
import com.google.android.material.color.MaterialColors

/**
 * Horizontal progress bar. The linear type runs up to android:max (100 unless set); the stepped
 * types count whole steps, the maximum being the number of steps, and mark the gaps between them.
 */
class EosUiProgressbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_LINEAR = 0
        const val TYPE_STEPPED = 1
        const val TYPE_STEPPED_PROGRESS = 2
    }

    private var type = TYPE_LINEAR
    /**
     * Gap lines are 2 dp wide, in the surface colour, with white as the fallback when the theme
     * has none.
     */
    private val gapPaint = Paint().apply {
        color = MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE)
        strokeWidth = 2.pxFromDp(context).toFloat()
    }

    init {
        progressTintList = MaterialColors.getColorStateListOrNull(context, R.attr.colorPrimary)
    }

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }

    fun setMaximum(maximum: Int) {
        max = maximum
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A linear bar gets no gaps, and neither does a bar with max 1 or less, since there is no
        // boundary between steps.
        if (type == TYPE_LINEAR || max < 2) return
        val left = paddingLeft.toFloat()
        // For example, 300 px inside the padding with max 3 gives a step of 100 and lines at 100
        // and 200 past the left padding. The lines run the view's full height.
        val step = (width - paddingLeft - paddingRight).toFloat() / max
        for (i in 1 until max) {
            canvas.drawLine(left + i * step, 0f, left + i * step, height.toFloat(), gapPaint)
        }
    }
}
