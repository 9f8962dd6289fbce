package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

/**
 * A list item view for a cart product.
 * Shows a headline, an optional subtitle, a price, an avatar stack
 * of the passengers, a badge and a delete button.
 *
 * ### Attributes
 * The following XML attributes can be set to change this view's appearance:
 *
 *
 * | Attribute | Default Value |
 * | - | :-: |
 * | [isEnabled][setEnabled] | `true` |
 * | [eosUiListItemCartProductBorder](R.attr#eosUiListItemCartProductBorder) | `false` |
 * | [eosUiListItemCartProductHeadline](R.attr#eosUiListItemCartProductHeadline) | None |
 * | [eosUiListItemCartProductSubtitle](R.attr#eosUiListItemCartProductSubtitle) | None |
 * | [eosUiListItemCartProductBadgeText](R.attr#eosUiListItemCartProductBadgeText) | None |
 * | [eosUiListItemCartProductPrice](R.attr#eosUiListItemCartProductPrice) | None |
 * | [eosUiListItemCartProductDeleteButtonDrawable](R.attr#eosUiListItemCartProductDeleteButtonDrawable) | None |
 *
 * ### Style
 * The default style is taken from the theme attribute `eosUiListItemCartProductStyle`.
 *
 * @see View
 */
class EosUiListItemCartProduct @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.eosUiListItemCartProductStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    private val headline: TextView
    private val subtitle: TextView
    private val price: TextView
    private val deleteButton: EosUiButton
    private val avatarStack: EosUiAvatarStack
    private val badge: EosUiBadge

    /**
     * Gets if a border should be displayed around the entire cart list item.
     */
    /**
     * Sets if a border should be displayed around the entire cart list item.
     */
    var hasItemBorder: Boolean = false
        set(value) {
            field = value
            setBorder(value)
        }

    /**
     * Gets the headline of [EosUiListItemCartProduct].
     */
    /**
     * Sets the headline of [EosUiListItemCartProduct].
     */
    var headlineText: CharSequence?
        get() = headline.text
        set(value) {
            headline.text = value
        }

    /**
     * Gets the optional subtitle below the product headline.
     */
    /**
     * Sets the optional subtitle below the product headline; it is hidden when null or blank.
     */
    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.text = value
            // Whitespace-only text is stored but hidden, the same as null or empty text.
            subtitle.isVisible = !value.isNullOrBlank()
        }

    /**
     * Gets the text of the badge.
     */
    /**
     * Sets the text of the badge.
     */
    var badgeText: CharSequence?
        get() = badge.badgeText
        set(value) {
            badge.badgeText = value
        }

    /**
     * Gets the icon of the badge.
     */
    /**
     * Sets the icon of the badge.
     */
    var badgeIcon: Drawable?
        get() = badge.iconDrawable
        set(value) {
            badge.iconDrawable = value
        }

    /**
     * Gets the price text.
     */
    /**
     * Sets the price text.
     */
    var priceText: CharSequence?
        get() = price.text
        set(value) {
            price.text = value
        }

    /**
     * Returns the delete button.
     */
    val deleteProductButton: EosUiButton
        get() = deleteButton

    /**
     * The passengers shown in the avatar stack.
     */
    var passengers: List<AvatarData>
        get() = avatarStack.avatarStack
        set(value) {
            avatarStack.avatarStack = value
        }

    /**
     * The views are looked up before the styled attributes are read because the headlineText,
     * subtitleText, badgeText and priceText setters write straight into them.
     */
    init {
        foreground = ContextCompat.getDrawable(context, R.drawable.eos_ui_ripple_drawable_list_item)
        // This inflates into this layout, so the ids below resolve on this view's own children.
        inflate(context, R.layout.eos_ui_list_item_cart_product, this)
        orientation = VERTICAL

        headline = findViewById(R.id.eos_ui_list_item_cart_product_headline)
        subtitle = findViewById(R.id.eos_ui_list_item_cart_product_subtitle)
        price = findViewById(R.id.eos_ui_list_item_cart_product_price)
        deleteButton = findViewById(R.id.eos_ui_list_item_cart_product_delete)
        badge = findViewById(R.id.eos_ui_list_item_cart_product_badge)
        avatarStack = findViewById(R.id.eos_ui_cart_product_avatar_stack)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.EosUiListItemCartProduct,
            defStyleAttr,
            0
        )

        // The field initializer of hasItemBorder only stores false and never calls setBorder.
        // Going through the setter here is what actually applies the border.
        hasItemBorder = a.getBoolean(
            R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductBorder,
            false
        )

        headlineText = a.getText(R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductHeadline)
        subtitleText = a.getText(R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductSubtitle)

        // Badge configuration
        badgeText = a.getText(R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductBadgeText)

        priceText = a.getText(R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductPrice)
        // When the attribute is unset, getDrawable returns null and the button gets no icon.
        deleteButton.iconDrawable = a.getDrawable(
            R.styleable.EosUiListItemCartProduct_eosUiListItemCartProductDeleteButtonDrawable
        )

        // Recycled after the last read, because the TypedArray must not be accessed once it is
        // recycled.
        a.recycle()
    }

    /**
     * Enables or disables the child views and adjusts the opacity of the texts.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        deleteButton.setEnabled(enabled)
        avatarStack.setEnabled(enabled)
        badge.setEnabled(enabled)

        // Only the texts are dimmed. The button, avatar stack and badge get setEnabled instead, so
        // they handle their own disabled look.
        val alpha = if (enabled) {
            resources.getFraction(R.fraction.eos_ui_alpha_enabled, 1, 1)
        } else {
            resources.getFraction(R.fraction.eos_ui_alpha_disabled, 1, 1)
        }
        headline.alpha = alpha
        subtitle.alpha = alpha
        price.alpha = alpha
    }
}
