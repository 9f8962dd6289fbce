package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

/**
 * List row of a payment method: its logo (and a second one for a co-branded card), its name, a
 * hint and a description such as the fee. The card state decides what the row's end shows; a
 * payment that can become the customer's default brings the favourite checkbox along.
 */
class EosUiListItemPayment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.eosUiListItemPaymentCardStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /** Nothing at the end. */
        const val CARD_STATE_DEFAULT = 0
        /** A check mark: the chosen payment. */
        const val CARD_STATE_SELECTED = 1
        /** A chevron: a tap leads on. */
        const val CARD_STATE_NAVIGATION = 2
        /** An error mark: the payment can't be used. */
        const val CARD_STATE_ERROR = 3
        /** The whole row dimmed. */
        const val CARD_STATE_DISABLED = 4
        /** The favourite checkbox, where the payment has one. */
        const val CARD_STATE_FAVORITE = 5
    }

    val paymentIcon: ImageView
    private val paymentIconDouble: ImageView
    private val headline: TextView
    private val subtitle: TextView
    private val description: TextView
    private val checkbox: EosUiCheckbox
    private val stateIcon: ImageView
    private var cardState = CARD_STATE_DEFAULT
    private var hasFavorite = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        foreground = ContextCompat.getDrawable(context, R.drawable.eos_ui_ripple_drawable_list_item)
        inflate(context, R.layout.eos_ui_list_item_payment, this)
        paymentIcon = findViewById(R.id.eos_ui_list_item_payment_image)
        paymentIconDouble = findViewById(R.id.eos_ui_list_item_payment_image_double)
        headline = findViewById(R.id.eos_ui_list_item_payment_headline)
        subtitle = findViewById(R.id.eos_ui_list_item_payment_subtitle)
        description = findViewById(R.id.eos_ui_list_item_payment_description)
        checkbox = findViewById(R.id.eos_ui_list_item_payment_card_checkbox)
        stateIcon = findViewById(R.id.eos_ui_list_item_payment_state)

        context.obtainStyledAttributes(attrs, R.styleable.EosUiListItemPayment, defStyleAttr, 0).apply {
            paymentIcon.layoutParams.width = getDimensionPixelSize(
                R.styleable.EosUiListItemPayment_eosUiListItemPaymentImageWidth, 48.pxFromDp(context)
            )
            setHasBorder(getBoolean(R.styleable.EosUiListItemPayment_eosUiListItemPaymentBorder, false))
            setHeadlineText(getText(R.styleable.EosUiListItemPayment_eosUiListItemPaymentHeadline))
            setSubtitleText(getText(R.styleable.EosUiListItemPayment_eosUiListItemPaymentSubtitle))
            recycle()
        }
        setDescriptionText(null)
        updateEnd()
    }

    fun setHasBorder(hasBorder: Boolean) = setBorder(hasBorder)

    fun setHeadlineText(text: CharSequence?) {
        headline.text = text
        headline.isVisible = !text.isNullOrBlank()
    }

    fun setSubtitleText(text: CharSequence?) {
        subtitle.text = text
        subtitle.isVisible = !text.isNullOrBlank()
    }

    fun getDescriptionText(): CharSequence? = description.text

    fun setDescriptionText(text: CharSequence?) {
        description.text = text
        description.isVisible = !text.isNullOrBlank()
    }

    fun setPaymentImageDrawable(drawable: Drawable?) {
        paymentIcon.setImageDrawable(drawable)
    }

    /** A second logo beside the first, hidden while there is none. */
    fun setPaymentImageDoubleDrawable(drawable: Drawable?) {
        paymentIconDouble.setImageDrawable(drawable)
        paymentIconDouble.isVisible = drawable != null
    }

    fun setHasFavorite(hasFavorite: Boolean) {
        this.hasFavorite = hasFavorite
        updateEnd()
    }

    /** Ticks or clears the favourite checkbox. */
    fun setChecked(checked: Boolean) {
        checkbox.isChecked = checked
    }

    fun setCardState(cardState: Int) {
        this.cardState = cardState
        updateEnd()
    }

    private fun updateEnd() {
        checkbox.isVisible = cardState == CARD_STATE_FAVORITE && hasFavorite
        val icon = when (cardState) {
            CARD_STATE_SELECTED -> R.drawable.eos_ui_ic_checkmark_border
            CARD_STATE_NAVIGATION -> R.drawable.eos_ui_ic_chevron_right
            CARD_STATE_ERROR -> R.drawable.eos_ui_ic_error_fill
            else -> 0
        }
        if (icon != 0) stateIcon.setImageResource(icon)
        stateIcon.isVisible = icon != 0
        alpha = resources.getFraction(
            if (cardState == CARD_STATE_DISABLED) R.fraction.eos_ui_alpha_disabled else R.fraction.eos_ui_alpha_enabled, 1, 1
        )
    }
}
