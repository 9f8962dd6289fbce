/*
 * Builds a ticket card from the inflated layout and gives both the card and the stack behind it
 * the same notched shape. ticketState maps each state to a theme colour attribute, applies it to
 * the bar and its text, and makes the bar indeterminate only for DOWNLOADING. The other properties
 * pass text, visibility and progress straight to their views.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.view.isVisible
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * A ticket or trip in a list: a ticket-shaped card with a notch in its top edge, a headline, a
 * subtitle and a validity bar with its text. The state colours the bar and its text; while the
 * ticket downloads the bar runs without end. The stack shows a second card behind, for a trip.
 */
class EosUiTicket @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * colorAttr is a theme attribute, not a colour; it is resolved against the context each time
     * the state is set. DOWNLOAD_FAILED and TRANSFER_FAILED share the error colour.
     */
    enum class TicketState(@AttrRes val colorAttr: Int) {
        ACTIVE(R.attr.eosUiColorSuccess),
        EXPIRING(R.attr.eosUiColorWarning),
        UPCOMING(R.attr.eosUiColorGrey300),
        DOWNLOADING(R.attr.colorPrimary),
        DOWNLOAD_FAILED(R.attr.eosUiColorError),
        TRANSFER_FAILED(R.attr.eosUiColorError),
        IN_USE_ON_OTHER_DEVICE(R.attr.eosUiColorGrey600)
    }

    private val stack: View
    private val headline: TextView
    private val subtitle: TextView
    private val progressBar: ProgressBar
    private val progressText: TextView

    init {
        inflate(context, R.layout.eos_ui_ticket, this)
        stack = findViewById(R.id.eos_ui_ticket_stack)
        headline = findViewById(R.id.eos_ui_ticket_headline)
        subtitle = findViewById(R.id.eos_ui_ticket_subtitle)
        progressBar = findViewById(R.id.eos_ui_ticket_progress)
        progressText = findViewById(R.id.eos_ui_ticket_progress_text)
        // ticketShape is called twice, so the stack and the card each get their own drawable.
        stack.background = ticketShape()
        findViewById<View>(R.id.eos_ui_ticket_card).background = ticketShape()
    }

    /**
     * The initial UPCOMING value does not run this setter. Until a state is set, the bar and its
     * text keep the colours from the layout.
     */
    var ticketState: TicketState = TicketState.UPCOMING
        set(value) {
            field = value
            // This is null when the theme lacks the attribute. The bar's tints are then cleared,
            // and the text keeps its previous colour because of the let.
            val color = MaterialColors.getColorStateListOrNull(context, value.colorAttr)
            // Setting any state other than DOWNLOADING turns the bar back to determinate, so it
            // shows progress again.
            progressBar.isIndeterminate = value == TicketState.DOWNLOADING
            progressBar.progressTintList = color
            progressBar.indeterminateTintList = color
            color?.let(progressText::setTextColor)
        }

    /**
     * There is no backing field; the value is the stack view's own visibility.
     */
    var hasTicketStack: Boolean
        get() = stack.isVisible
        set(value) {
            stack.isVisible = value
        }

    var headlineText: CharSequence?
        get() = headline.text
        set(value) {
            // Unlike the subtitle, a blank headline stays visible.
            headline.text = value
        }

    var subtitleText: CharSequence?
        get() = subtitle.text
        set(value) {
            subtitle.text = value
            subtitle.isVisible = !value.isNullOrBlank()
        }

    var progressbarText: CharSequence?
        get() = progressText.text
        set(value) {
            // The bar's text is never hidden, even when it is blank.
            progressText.text = value
        }

    /** Percent of the validity that has passed; the bar holds it between 0 and 100. */
    var progress: Int
        get() = progressBar.progress
        set(value) {
            progressBar.progress = value
        }

    /**
     * Corners are 8 dp. The top edge is drawn by EosUiTicketShape with the sizes given here, and
     * the other edges keep the default straight edge.
     */
    private fun ticketShape() = MaterialShapeDrawable(
        ShapeAppearanceModel.builder()
            .setAllCornerSizes(8.pxFromDp(context).toFloat())
            .setTopEdge(EosUiTicketShape(5.pxFromDp(context).toFloat(), 8.pxFromDp(context).toFloat(), 0f, 0f))
            .build()
    ).apply {
        // Filled with the surface colour, with a 1 dp outline in grey 200, or plain grey when the
        // theme has no such colour.
        fillColor = MaterialColors.getColorStateListOrNull(context, R.attr.colorSurface)
        setStroke(1.pxFromDp(context).toFloat(), MaterialColors.getColor(context, R.attr.eosUiColorGrey200, Color.GRAY))
    }
}
