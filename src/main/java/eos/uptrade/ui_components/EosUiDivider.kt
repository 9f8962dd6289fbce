/*
 * Inflates the divider layout into a horizontal, vertically centred row. The icon and the second
 * line are shown or hidden together, so the row is either a single line or line, icon, line. The
 * icon comes from the styled attribute at construction and can be changed later through
 * setIconDrawable.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible

/**
 * A horizontal divider line. With an icon (eosUiIcon, as the eosUiDividerIcon style sets it) the
 * icon sits in the middle, between two lines.
 */
class EosUiDivider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val lineEnd: View

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.eos_ui_divider, this)
        iconView = findViewById(R.id.eos_ui_divider_icon)
        lineEnd = findViewById(R.id.eos_ui_divider_line_end)
        // The array has to be recycled once it has been read, and must not be used after that.
        context.obtainStyledAttributes(attrs, R.styleable.EosUiDivider, defStyleAttr, 0).apply {
            setIconDrawable(getDrawable(R.styleable.EosUiDivider_eosUiIcon))
            recycle()
        }
    }

    fun setIconDrawable(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
        // A null drawable hides the icon and the end line together, which leaves only the first
        // line.
        iconView.isVisible = drawable != null
        lineEnd.isVisible = drawable != null
    }
}
