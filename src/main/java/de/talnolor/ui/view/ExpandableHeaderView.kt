package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A header that shows or hides its content: its first child is the header, a tap on it shows or
 * hides the other children; [listeners] hear of it.
 */
class ExpandableHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface ExpandListener {
        fun onExpanded()
        fun onCollapsed()
    }

    /** Lays out [content] anew as the header opens or closes above it. */
    class ContentExpandListener(private val content: View?) : ExpandListener {
        override fun onExpanded() {
            content?.requestLayout()
        }

        override fun onCollapsed() {
            content?.requestLayout()
        }
    }

    val listeners = mutableListOf<ExpandListener>()

    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getChildAt(0)?.setOnClickListener { setExpanded(!isExpanded) }
        showContent()
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        showContent()
        listeners.toList().forEach { if (expanded) it.onExpanded() else it.onCollapsed() }
    }

    private fun showContent() {
        for (i in 1 until childCount) getChildAt(i).visibility = if (isExpanded) View.VISIBLE else View.GONE
    }
}
