/*
 * Inflates a badge that combines an avatar stack, a title and an icon, and exposes each through a
 * property that writes into the inflated child views. The title and icon setters also toggle
 * visibility, so an empty value collapses that part of the badge. The init block inflates first
 * and then applies the styled attributes through those same setters.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

class EosUiBadgeAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiBadgeAvatarStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var avatarStack: EosUiAvatarStack
    private val title: TextView
    private val icon: ImageView

    var iconDrawable: Drawable?
        get() = icon.drawable
        set(value) {
            icon.setImageDrawable(value)
            // A null drawable sets the icon to GONE, so it takes no space in the layout.
            icon.visibility = if (value == null) GONE else VISIBLE
        }

    var passengers: List<AvatarData>
        get() = avatarStack.avatarStack
        set(value) {
            avatarStack.avatarStack = value
        }

    var titleText: CharSequence?
        get() = title.text
        set(value) {
            title.text = value
            // Null and empty text hide the title, but whitespace-only text such as " " still shows
            // it, because this checks isNullOrEmpty and not isNullOrBlank.
            val hasText = !value.isNullOrEmpty()
            title.visibility = if (hasText) VISIBLE else GONE
        }

    init {
        // Inflation and the findViewById lookups must come before the attribute assignments below,
        // since the titleText and iconDrawable setters write straight into these views.
        inflate(context, R.layout.eos_ui_badge_avatar, this)
        avatarStack = findViewById(R.id.eos_ui_badge_avatar_avatar_stack)
        title = findViewById(R.id.eos_ui_badge_avatar_title)
        icon = findViewById(R.id.eos_ui_badge_avatar_icon)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EosUiBadgeAvatar,
            defStyleAttr,
            0
        ).let {
            titleText = it.getText(R.styleable.EosUiBadgeAvatar_eosUiBadgeAvatarTitle)
            iconDrawable = it.getDrawable(R.styleable.EosUiBadgeAvatar_eosUiBadgeAvatarIcon)
            it.recycle()
        }
    }


    /**
     * Resolves the resource against the view's context and passes it through iconDrawable, so
     * visibility is updated the same way.
     */
    fun setIconDrawableRes(resId: Int) {
        iconDrawable = ContextCompat.getDrawable(context, resId)
    }
}
