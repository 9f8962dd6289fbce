/*
 * A card showing an avatar, a headline, a subtitle and an end icon inflated from one layout. In
 * init the child views are looked up first, then the styled attributes are fed through the public
 * properties, so the same show-or-hide rules apply to XML and code. Each property reads and writes
 * the child view directly and keeps no copy of its own.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView

class EosUiUserCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiUserCardStyle,
) : MaterialCardView(
    context, attrs, defStyleAttr
) {
    private val avatar: EosUiAvatar
    private val headline: TextView
    private val subtitle: TextView
    private val icon: ImageView

    init {
        inflate(context, R.layout.eos_ui_user_card, this)

        // Must run before the attributes below, since their setters act on these views.
        avatar = findViewById(R.id.eos_ui_user_card_avatar)
        headline = findViewById(R.id.eos_ui_user_card_headline)
        subtitle = findViewById(R.id.eos_ui_user_card_subtitle)
        icon = findViewById(R.id.eos_ui_user_card_icon)

        elevation = R.attr.eosUiDimButtonElevation.resolveDimension(context)

        context.obtainStyledAttributes(attrs, R.styleable.EosUiUserCard, defStyleAttr, 0).apply {
            // Both avatar attributes may be set; the image one is applied second and so wins.
            getDrawable(R.styleable.EosUiUserCard_eosUiAvatarIcon)?.let { this@EosUiUserCard.avatarData = AvatarData.Icon(it) }
            getDrawable(R.styleable.EosUiUserCard_eosUiAvatarImage)?.let { this@EosUiUserCard.avatarData = AvatarData.Image(it) }
            // A missing attribute passes null, which hides the headline through its setter.
            this@EosUiUserCard.headlineText = getText(R.styleable.EosUiUserCard_eosUiUserCardHeadline)
            this@EosUiUserCard.subtitleText = getText(R.styleable.EosUiUserCard_eosUiUserCardSubtitle)
            this@EosUiUserCard.iconDrawable = getDrawable(R.styleable.EosUiUserCard_eosUiUserCardIcon)
            recycle()
        }
    }

    var avatarData: AvatarData
        get() = avatar.avatarData
        set(value) {
            avatar.avatarData = value
        }

    /**
     * Goes through iconDrawable, so an unresolved resource hides the icon.
     */
    fun setIconDrawableRes(@DrawableRes res: Int) {
        this@EosUiUserCard.iconDrawable =
            ContextCompat.getDrawable(context, res)
    }

    /**
     * The icon drawable - optional, hidden when no drawable is set.
     */
    var iconDrawable: Drawable?
        get() = icon.drawable
        set(value) {
            icon.apply {
                setImageDrawable(value)
                isVisible = value != null
            }
        }

    /**
     * Headline text - optional, hidden when no text is set.
     */
    var headlineText: CharSequence?
        get() = headline.text
        set(value) {
            headline.apply {
                text = value
                // An empty string counts as no text and hides the view, unlike the icon, which
                // hides only on null.
                isVisible = !value.isNullOrEmpty()
            }
        }

    /**
     * Subtitle text - optional, hidden when no text is set.
     */
    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.apply {
                text = value
                isVisible = !value.isNullOrEmpty()
            }
        }

    /**
     * Of the children, only the avatar follows the enabled state here.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        avatar.isEnabled = enabled
    }
}
