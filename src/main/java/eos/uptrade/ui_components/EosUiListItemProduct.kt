/*
 * Builds a product list row with a headline, an optional subtitle and three badges, each with its
 * own icon and text, by inflating a layout into this LinearLayout. Init reads the XML attributes
 * once and passes each value through the public properties, so XML and code go through the same
 * setters. Apart from hasBorder, which keeps its own backing field, the properties store nothing:
 * text and icons are read back from the child views. Disabling the row also disables the three
 * badges.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Java callers and XML
 * inflation need; defStyleAttr defaults to 0, meaning no default style attribute.
 */
class EosUiListItemProduct @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val headline: TextView
    private val subtitle: TextView
    private val badge1: EosUiBadge
    private val badge2: EosUiBadge
    private val badge3: EosUiBadge

    /**
     * The setter keeps the flag and passes it to setBorder, so the getter returns the last value
     * set, whatever setBorder does with it.
     */
    var hasBorder: Boolean = false
        set(value) {
            field = value
            setBorder(value)
        }

    var headlineText: CharSequence?
        get() = headline.text
        set(value) {
            headline.text = value
        }

    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.text = value
            // Null or blank text, such as "  ", sets GONE so the subtitle takes no space, and any
            // other text makes it visible again; blank text is still stored and comes back from
            // the getter.
            subtitle.visibility =
                if (value == null || value.isBlank()) GONE else VISIBLE
        }

    /**
     * Delegates to the first badge, so the getter returns whatever that badge holds now, including
     * changes made directly on the badge.
     */
    var badgeIcon1: Drawable?
        get() = badge1.iconDrawable
        set(value) {
            badge1.iconDrawable = value
        }

    var badgeIcon2: Drawable?
        get() = badge2.iconDrawable
        set(value) {
            badge2.iconDrawable = value
        }

    var badgeIcon3: Drawable?
        get() = badge3.iconDrawable
        set(value) {
            badge3.iconDrawable = value
        }

    var badgeText1: CharSequence?
        get() = badge1.badgeText
        set(value) {
            badge1.badgeText = value
        }

    var badgeText2: CharSequence?
        get() = badge2.badgeText
        set(value) {
            badge2.badgeText = value
        }

    var badgeText3: CharSequence?
        get() = badge3.badgeText
        set(value) {
            badge3.badgeText = value
        }


    init {
        // The ripple is set as foreground, so it is drawn over the inflated children.
        foreground = ContextCompat.getDrawable(
            context,
            R.drawable.eos_ui_ripple_drawable_list_item
        )
        // Values come from the XML attrs and from the style named by defStyleAttr, with no
        // fallback style resource (0); the array is recycled only after the last read at the end
        // of init.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EosUiListItemProduct,
            defStyleAttr, 0
        )
        // Inflation has to come before the findViewById calls, or they would find none of the
        // child views for the non-null vals.
        inflate(context, R.layout.eos_ui_list_item_product, this)

        headline = findViewById(R.id.eos_ui_list_item_product_headline)
        subtitle = findViewById(R.id.eos_ui_list_item_product_subtitle)
        badge1 = findViewById(R.id.eos_ui_list_item_product_badge_1)
        badge2 = findViewById(R.id.eos_ui_list_item_product_badge_2)
        badge3 = findViewById(R.id.eos_ui_list_item_product_badge_3)
        // The backing field starts as false without calling the setter, so setBorder first runs
        // here.
        hasBorder =
            typedArray.getBoolean(R.styleable.EosUiListItemProduct_eosUiListItemProductBorder, false)
        // A missing attribute gives null.
        headlineText = typedArray.getText(R.styleable.EosUiListItemProduct_eosUiListItemProductHeadline)
        // An absent subtitle gives null, which hides the subtitle view through the setter.
        subtitleText = typedArray.getText(R.styleable.EosUiListItemProduct_eosUiListItemProductSubtitle)
        badgeText1 = typedArray.getText(R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeText1)
        badgeText2 = typedArray.getText(R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeText2)
        badgeText3 = typedArray.getText(R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeText3)
        // When an icon attribute is absent, getResourceId returns eos_ui_ic_money, so each badge
        // gets that icon unless XML names another.
        setBadgeIcon1(
            typedArray.getResourceId(
                R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeIcon1,
                R.drawable.eos_ui_ic_money
            )
        )
        setBadgeIcon2(
            typedArray.getResourceId(
                R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeIcon2,
                R.drawable.eos_ui_ic_money
            )
        )
        setBadgeIcon3(
            typedArray.getResourceId(
                R.styleable.EosUiListItemProduct_eosUiListItemProductBadgeIcon3,
                R.drawable.eos_ui_ic_money
            )
        )

        // Recycled last because each typedArray read above needs the array to be open.
        typedArray.recycle()
    }

    /**
     * Passes the enabled state to the three badges; headline and subtitle are left to the
     * superclass call.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        badge1.isEnabled = enabled
        badge2.isEnabled = enabled
        badge3.isEnabled = enabled
    }

    /**
     * Resolves the drawable with this view's context and hands it to the first badge through
     * badgeIcon1; an id that names no drawable makes ContextCompat.getDrawable throw.
     */
    fun setBadgeIcon1(@DrawableRes iconRes: Int) {
        badgeIcon1 = ContextCompat.getDrawable(context, iconRes)
    }

    fun setBadgeIcon2(@DrawableRes iconRes: Int) {
        badgeIcon2 = ContextCompat.getDrawable(context, iconRes)
    }

    fun setBadgeIcon3(@DrawableRes iconRes: Int) {
        badgeIcon3 = ContextCompat.getDrawable(context, iconRes)
    }


}
