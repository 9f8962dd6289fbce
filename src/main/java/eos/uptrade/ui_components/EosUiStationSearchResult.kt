/*
 * Inflates the search row layout and keeps the headline in line with two inputs, the station name
 * and the searched text. Setting either one reruns updateHeadline, which bolds the first match.
 * Subtitle and distance hide while blank, and setLoading swaps the icon for the progress circle.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * Row of a station search: a location icon (a progress circle while loading), the station's name
 * with the searched text in bold, its region and its distance.
 */
class EosUiStationSearchResult @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiStationSearchResultStyle
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val progress: ProgressBar
    private val headline: TextView
    private val subtitle: TextView
    private val distance: TextView
    /**
     * Empty means nothing is highlighted; setHighlightText turns null into empty.
     */
    private var highlightText: CharSequence = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.eos_ui_station_search_result, this)
        icon = findViewById(R.id.eos_ui_station_search_result_icon)
        progress = findViewById(R.id.eos_ui_station_search_result_progress)
        headline = findViewById(R.id.eos_ui_station_search_result_headline)
        subtitle = findViewById(R.id.eos_ui_station_search_result_subtitle)
        distance = findViewById(R.id.eos_ui_station_search_result_distance)
    }

    /**
     * The plain name is kept in the backing field, so a new highlight is always applied to the
     * name itself rather than to the styled text already in the view.
     */
    var headlineText: CharSequence? = null
        set(value) {
            field = value
            updateHeadline()
        }

    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.text = value
            subtitle.isVisible = !value.isNullOrBlank()
        }

    var distanceText: CharSequence?
        get() = distance.text
        set(value) {
            distance.text = value
            distance.isVisible = !value.isNullOrBlank()
        }

    /** The searched text, shown in bold where the headline contains it. */
    fun setHighlightText(text: CharSequence?) {
        // Calling this before or after headlineText gives the same result, because both setters
        // end in updateHeadline.
        highlightText = text ?: ""
        updateHeadline()
    }

    fun setLoading(loading: Boolean) {
        progress.isVisible = loading
        // The icon and the progress circle are never shown together.
        icon.isVisible = !loading
    }

    private fun updateHeadline() {
        val text = headlineText ?: ""
        // Only the first match is bolded, and case is ignored. For "Hauptbahnhof" and "BAHN" the
        // match starts at 5, so the bold span runs from 5 to 9. A blank search gives -1 and leaves
        // the text plain.
        val start = if (highlightText.isBlank()) -1 else text.indexOf(highlightText.toString(), ignoreCase = true)
        headline.text = if (start < 0) text else SpannableString(text).apply {
            // The span ends at the start plus the searched text's length. Exclusive on both sides,
            // it does not grow over text typed at its edges.
            setSpan(StyleSpan(Typeface.BOLD), start, start + highlightText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
