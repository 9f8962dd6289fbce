/*
 * Text badge that hides itself when its text is null or blank, shows an optional icon at the start
 * edge, and dims when disabled.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView

class EosUiBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    var badgeText: CharSequence?
        get() = text
        set(value) {
            text = value
            // Only this setter controls visibility: null, "" or "  " hide the badge, while writing
            // text directly leaves visibility unchanged.
            visibility = if (value != null && !value.isBlank()) View.VISIBLE else View.GONE
        }

    var iconDrawable: Drawable? = null
        set(value) {
            // The drawable is kept in the field, so the getter returns it even if the compound
            // drawables are later changed elsewhere.
            field = value
            setCompoundDrawablesRelativeWithIntrinsicBounds(value, null, null, null)
        }

    /** Меняет прозрачность в зависимости от состояния */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        alpha = if (enabled)
            resources.getFraction(R.fraction.eos_ui_alpha_enabled, 1, 1)
        else
            resources.getFraction(R.fraction.eos_ui_alpha_disabled, 1, 1)
    }

    /** Задаёт iconDrawable по ресурсу */
    fun setIconDrawableRes(@DrawableRes icon: Int) {
        iconDrawable = ContextCompat.getDrawable(context, icon)
    }
}
