package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import java.lang.ref.WeakReference

/**
 * The line beside the stops of a trip being edited: a dot at the height of each row it anchors to
 * (start, vias, target), joined by a line.
 */
class AbAnIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var anchors: List<WeakReference<View>> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.haf_primary)
        strokeWidth = resources.displayMetrics.density * 2
    }

    fun getViaAnchorViews(): List<WeakReference<View>> = anchors

    fun setViaAnchorViews(views: List<View>) {
        anchors = views.map { WeakReference(it) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centers = anchors.mapNotNull { it.get() }.map { it.top + it.height / 2f }
        val x = width / 2f
        if (centers.size > 1) canvas.drawLine(x, centers.first(), x, centers.last(), paint)
        centers.forEach { canvas.drawCircle(x, it, paint.strokeWidth * 2, paint) }
    }
}
