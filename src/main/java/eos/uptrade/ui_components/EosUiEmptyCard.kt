/*
 * Inflates the empty-card layout into a MaterialCardView and shows the image, headline and
 * subtitle only while each has content. The three properties serve both as setters for code and as
 * the targets of the styled attributes read at construction. XML and code therefore follow the
 * same visibility rule.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView

/**
 * The card a list shows while it is empty: an image, a headline and a subtitle, each hidden while
 * it has nothing to show.
 */
class EosUiEmptyCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiEmptyCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val image: ImageView
    private val headline: TextView
    private val subtitle: TextView

    init {
        inflate(context, R.layout.eos_ui_empty_card, this)
        image = findViewById(R.id.eos_ui_empty_card_image)
        headline = findViewById(R.id.eos_ui_empty_card_headline)
        subtitle = findViewById(R.id.eos_ui_empty_card_subtitle)
        // The properties are declared below this block but have no backing fields. Setting them
        // here only touches the views that were already found above.
        context.obtainStyledAttributes(attrs, R.styleable.EosUiEmptyCard, defStyleAttr, 0).apply {
            this@EosUiEmptyCard.imageDrawable = getDrawable(R.styleable.EosUiEmptyCard_eosUiEmptyCardImage)
            this@EosUiEmptyCard.headlineText = getText(R.styleable.EosUiEmptyCard_eosUiEmptyCardHeadline)
            this@EosUiEmptyCard.subtitleText = getText(R.styleable.EosUiEmptyCard_eosUiEmptyCardSubtitle)
            recycle()
        }
    }

    var imageDrawable: Drawable?
        get() = image.drawable
        set(value) {
            image.setImageDrawable(value)
            // A null image hides the view, so it takes no space in the card.
            image.isVisible = value != null
        }

    var headlineText: CharSequence?
        get() = headline.text
        set(value) {
            headline.text = value
            // A blank headline such as "  " is hidden just like null. Its text is still set,
            // though, so the getter returns it.
            headline.isVisible = !value.isNullOrBlank()
        }

    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.text = value
            // This follows the same rule as the headline: blank or null hides the subtitle but
            // keeps its text.
            subtitle.isVisible = !value.isNullOrBlank()
        }
}
