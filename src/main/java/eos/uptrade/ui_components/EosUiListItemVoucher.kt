/*
 * Builds a voucher list row with a headline, an optional subtitle and two badges, where the second
 * badge shows a state as a coloured tint plus a caption. setVoucherBadgeState is the one place
 * that changes the state: it records it, tints the second badge from a theme colour attribute and
 * sets its text, or hides the badge for any value other than VALID, REDEEMED or EXPIRED. Init
 * fills headline and subtitle through the properties, then calls
 * initTransitiveIconAttributesForBadges to apply the first badge's text and the initial state.
 * State is VALID both before the attributes are read and when the XML gives none.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

class EosUiListItemVoucher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val headline: TextView
    private val subtitle: TextView
    private val badge1: EosUiBadge
    private val badge2: EosUiBadge

    /**
     * The setter keeps the flag and passes it to setBorder, so reading it returns the last value
     * set.
     */
    var hasBorder: Boolean = false
        set(value) {
            field = value
            setBorder(value)
        }

    /**
     * Plain Int: IntDef only lets lint flag wrong constants, and setVoucherBadgeState stores any
     * Int it gets, treating unknown values like EMPTY.
     */
    @EosUiListItemVoucherStateDef
    private var state: Int

    @EosUiListItemVoucherStateDef
    fun getCurrentState() = state

    /**
     * Reads indices of R.styleable.EosUiListItemVoucher, so the array must have been obtained for
     * that styleable; it does not recycle the array, which stays the caller's job. An absent state
     * attribute falls back to VALID.
     */
    fun initTransitiveIconAttributesForBadges(typedArray: TypedArray) {
        badgeText1 = typedArray.getText(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherBadgeText1)
        setVoucherBadgeState(
            typedArray.getInt(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherState, VALID),
            typedArray.getText(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherBadgeText2)
        )
    }

    /**
     * Example: (EXPIRED, text) shows the second badge tinted with eosUiColorError and sets its
     * text; (EMPTY, text) or an unknown value such as 7 hides it and leaves its previous text in
     * place.
     */
    fun setVoucherBadgeState(@EosUiListItemVoucherStateDef state: Int, text: CharSequence?) {
        this.state = state
        // Set visible before the switch, so a badge hidden by an earlier EMPTY state shows again
        // for the three coloured states.
        badge2.visibility = VISIBLE
        when (state) {
            VALID -> {
                // getColorStateListOrNull gives null when the theme lacks the attribute, and a
                // null tint list leaves the badge background untinted.
                badge2.backgroundTintList =
                    MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorSuccess)
                badgeText2 = text
            }
            REDEEMED -> {
                badge2.backgroundTintList =
                    MaterialColors.getColorStateListOrNull(
                        context,
                        R.attr.eosUiColorTransparent
                    )
                badgeText2 = text
            }
            EXPIRED -> {
                badge2.backgroundTintList =
                    MaterialColors.getColorStateListOrNull(
                        context,
                        R.attr.eosUiColorError
                    )
                badgeText2 = text
            }
            else -> badge2.visibility = GONE
        }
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
            subtitle.visibility =
                if (value == null || value.isBlank()) GONE else VISIBLE
        }

    var badgeText1: CharSequence?
        get() = badge1.text
        set(value) {
            badge1.text = value
        }

    var badgeText2: CharSequence?
        get() = badge2.text
        set(value) {
            badge2.text = value
        }

    init {
        // state has no initializer, so init must assign it before anything reads it; VALID holds
        // until the attributes apply theirs.
        state = VALID
        foreground =
            ContextCompat.getDrawable(
                context,
                R.drawable.eos_ui_ripple_drawable_list_item
            )
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EosUiListItemVoucher, defStyleAttr, 0
        )
        inflate(context, R.layout.eos_ui_list_item_voucher, this)

        headline = findViewById(R.id.eos_ui_list_item_voucher_headline)
        subtitle = findViewById(R.id.eos_ui_list_item_voucher_subtitle)
        badge1 = findViewById(R.id.eos_ui_list_item_voucher_badge_1)
        badge2 = findViewById(R.id.eos_ui_list_item_voucher_badge_2)
        // The setter runs here for the first time, because the false initializer sets the field
        // without calling it.
        hasBorder =
            typedArray.getBoolean(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherBorder, false)

        headlineText = typedArray.getText(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherHeadline)
        subtitleText = typedArray.getText(R.styleable.EosUiListItemVoucher_eosUiListItemVoucherSubtitle)

        // Has to follow the lookups of badge1 and badge2, since it writes into both.
        initTransitiveIconAttributesForBadges(typedArray)
        typedArray.recycle()
    }

    companion object {
        /**
         * typedArray.getInt passes the XML value through unchanged, so these numbers are what the
         * state attribute must use; EMPTY has no branch of its own and hides the second badge.
         */
        const val EMPTY = 0
        const val VALID = 1
        const val REDEEMED = 2
        const val EXPIRED = 3
    }

    /**
     * BINARY retention keeps the annotation in class files for lint but not for reflection at
     * runtime.
     */
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @IntDef(EMPTY, VALID, REDEEMED, EXPIRED)
    annotation class EosUiListItemVoucherStateDef
}
