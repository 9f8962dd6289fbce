/*
 * Builds a card that inflates its own layout and shows an optional headline, subtitle and image,
 * read from XML attributes at construction and replaceable later through properties. Each property
 * setter writes to its child view and hides that view when the value is null, blank or absent, so
 * the card shrinks to the content it has. The two text setters then rerun the padding and gravity
 * rule, which looks at the visibility of both text views together.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

class EosUiPromoCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.eosUiPromoCardStyle) : CardView(context, attrs, defStyleAttr) {

    private val headlineView: TextView
    private val subtitleView: TextView
    private val imageView: ImageView

    var headlineText: CharSequence?
        get() = headlineView.text
        set(value) {
            headlineView.text = value
            headlineView.visibility = if (value == null || value.isBlank()) View.GONE else View.VISIBLE
            handleTextMarginAndGravity()
        }

    var subtitleText: CharSequence?
        get() = subtitleView.text
        set(value) {
            subtitleView.text = value
            subtitleView.visibility = if (value == null || value.isBlank()) View.GONE else View.VISIBLE
            handleTextMarginAndGravity()
        }

    var imageDrawable: Drawable?
        get() = imageView.drawable
        set(value) {
            imageView.setImageDrawable(value)
            imageView.visibility = if (imageDrawable == null) View.GONE else View.VISIBLE
        }

    init {
        inflate(context, R.layout.eos_ui_promo_card, this)

        // The child views must be found before the attribute reads below, because those
        // assignments go through the setters that touch these views.
        headlineView = findViewById(R.id.eos_ui_promo_card_headline)
        subtitleView = findViewById(R.id.eos_ui_promo_card_subtitle)
        imageView = findViewById(R.id.eos_ui_promo_card_image)

        elevation = R.attr.eosUiDimButtonElevation.resolveDimension(context)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EosUiPromoCard, defStyleAttr, 0)
        // The card background is always replaced by a fixed border drawable after the style is
        // applied.
        background = ContextCompat.getDrawable(context, R.drawable.eos_ui_list_item_border)
        headlineText = typedArray.getText(R.styleable.EosUiPromoCard_eosUiPromoCardHeadline)
        subtitleText = typedArray.getText(R.styleable.EosUiPromoCard_eosUiPromoCardSubtitle)
        imageDrawable = typedArray.getDrawable(R.styleable.EosUiPromoCard_eosUiPromoCardImage)
        typedArray.recycle()
    }

    /**
     * Padding values are raw pixels. Example: headline set and subtitle blank gives a centred
     * headline with 12 px bottom padding; both visible, or both hidden, restores start gravity and
     * zero padding.
     */
    private fun handleTextMarginAndGravity() {
        if (subtitleView.visibility == View.GONE && headlineView.visibility == View.VISIBLE) {
            headlineView.setPadding(0, 0, 0, 12)
            headlineView.gravity = Gravity.CENTER_HORIZONTAL
        } else if (subtitleView.visibility == View.VISIBLE && headlineView.visibility == View.GONE) {
            subtitleView.setPadding(0, 12, 0, 0)
            subtitleView.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            headlineView.setPadding(0, 0, 0, 0)
            headlineView.gravity = Gravity.START
            subtitleView.setPadding(0, 0, 0, 0)
            subtitleView.gravity = Gravity.START
        }
    }
}
