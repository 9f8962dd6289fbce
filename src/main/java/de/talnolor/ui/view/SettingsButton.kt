/*
 * Settings row with an icon, title, description, colored status text and a bottom divider. init
 * inflates the layout and, when XML attributes are given, applies the icon, title and description
 * from them. The child views are looked up lazily, on first use after inflation. A missing view
 * makes the matching setter do nothing.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.utils.ViewUtils

open class SettingsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs, 0, 0) {

    /**
     * Each lookup runs once, on first access, after init has inflated the layout.
     */
    private val iconView = lazy { findViewById<ImageView>(R.id.image_icon_settings_button) }
    private val titleView = lazy { findViewById<TextView>(R.id.text_title_settings_button) }
    private val descriptionView = lazy { findViewById<TextView>(R.id.text_description_settings_button) }
    private val statusView = lazy { findViewById<TextView>(R.id.text_status_settings_button) }
    private val dividerView = lazy { findViewById<View>(R.id.view_bottom_divider_settings_button) }

    init {
        LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_settings_button, this, true)

        // Without attrs, as when built in code, no initial content is applied.
        attrs?.let {
            val ta = context.theme.obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.SettingsButton, 0, 0)
            try {
                setIcon(ta.getDrawable(de.talnolor.android.R.styleable.SettingsButton_icon))
                setTitle(ta.getText(de.talnolor.android.R.styleable.SettingsButton_title))
                setDescription(ta.getText(de.talnolor.android.R.styleable.SettingsButton_description))
            } finally {
                // Runs in finally so the typed array is recycled even if a setter throws.
                ta.recycle()
            }
        }
    }

    fun setDescription(cs: CharSequence?) {
        descriptionView.value?.apply {
            text = cs
            // Null or empty text hides the description.
            ViewUtils.setVisible(this, !TextUtils.isEmpty(cs))
        }
    }

    fun setDividerVisible(visible: Boolean) {
        dividerView.value?.apply {
            ViewUtils.setVisible(this, visible)
        }
    }

    fun setIcon(dr: Drawable?) {
        iconView.value?.setImageDrawable(dr)
    }

    fun setStatus(@StringRes textResId: Int, permitted: Boolean) {
        statusView.value?.apply {
            // A resource id of 0 clears the text, and the view is hidden below.
            text = textResId.takeIf { it != 0 }?.let { resId -> context.getString(resId) }
            // Holds a resolved color value, chosen by permitted even when the status is hidden.
            val colorRes = ContextCompat.getColor(context, if (permitted) R.color.haf_permission_on else R.color.haf_permission_off)
            setTextColor(colorRes)
            ViewUtils.setVisible(this, textResId != 0)
        }
    }

    fun setTitle(cs: CharSequence?) {
        titleView.value?.apply {
            // Unlike the description, an empty title does not hide the view.
            text = cs
        }
    }
}
