/*
 * Builds the Android view tree for a ticket's header from the ticket's template and meta data.
 * createTicketHeaderLayout picks the header layout for the ticket's current state, applies that
 * layout's background to a vertical container and adds one horizontal row per layout row. Each row
 * turns its columns into views through createTicketHeaderColumn, which dispatches on the content's
 * concrete type to one of the factory methods. Column widths are percentages used as layout
 * weights, and images are looked up by key in the template's image map of base64 strings. A column
 * whose view creation throws is logged, stored as a log message and left out of its row.
 */
package de.rendavia.mticket.ticket.header

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import de.rendavia.mticket.common.GraphicUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.LogMessageRepositoryWrapper
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.model.KeyValueParam
import de.rendavia.mticket.model.log.LogMessage
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.BaseTicketTemplate
import de.rendavia.mticket.model.ticket.TicketHeader2
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear
import de.rendavia.mticket.model.ticket.TicketHeaderContent
import de.rendavia.mticket.model.ticket.TicketHeaderContentAnalogClock
import de.rendavia.mticket.model.ticket.TicketHeaderContentColor
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountDown
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient
import de.rendavia.mticket.model.ticket.TicketHeaderContentImage
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageAnimated
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageGyroscope
import de.rendavia.mticket.model.ticket.TicketHeaderContentSecurityDots
import de.rendavia.mticket.model.ticket.TicketHeaderContentText
import de.rendavia.mticket.model.ticket.TicketHeaderRow
import de.rendavia.mticket.model.ticket.ticketstate.TicketState
import de.rendavia.mticket.view.clock.TickeosTicketClock
import de.rendavia.mticket.view.ticket.AcceleratorView
import de.rendavia.mticket.view.ticket.AnimationView
import de.rendavia.mticket.view.ticket.BorderedTextView
import de.rendavia.mticket.view.ticket.CircularAnimationView
import de.rendavia.mticket.view.ticket.CountDownView
import de.rendavia.mticket.view.ticket.CountUpView
import de.rendavia.mticket.view.ticket.CountView
import de.rendavia.mticket.view.ticket.LinearAnimationView
import de.rendavia.mticket.view.ticket.SecurityDotsView
import de.rendavia.mticket.view.ticket.StrokeBorderStrategy
import de.tickeos.mobile.android.R

import java.util.HashMap

/**
 * This is a `View` Factory for different Types of `TicketHeaderRow` and `TicketHeaderContent`.
 */
object TicketHeader2Factory {
    const val TAG = "TicketHeaderFactory"
    private const val CODE_TICKET_DISPLAY_FAILURE = "ticket_display_failure"
    /**
     * Used by setFadingAnimation to turn the configured fading duration from seconds into the
     * milliseconds that Animation expects.
     */
    private const val SECONDS_TO_MILLIS = 1000L

    fun createTicketHeaderLayout(
        context: Context,
        meta: BaseTicketMeta,
        template: BaseTicketTemplate
    ): ViewGroup {
        // The cast throws if the template carries another header type, and that failure is not
        // caught here, unlike the per-column failures in createTicketHeaderColumn.
        val header = template.getContent().getHeader() as TicketHeader2
        val warnSeconds = header.getWarnTime()
        // The same warnSeconds feeds both the state lookup and, further down, every count-up view,
        // so one warn threshold drives both the chosen layout and the count-up display.
        val ticketState = meta.getTicketState(context, warnSeconds)
        // The layout comes from the state, so the same template can render different rows and
        // backgrounds depending on the ticket's current state.
        val layout = ticketState.getTicketHeaderLayout(header)

        val images: HashMap<String, String> = template.getContent().getImages()

        val backgroundView = LinearLayout(context)
        backgroundView.orientation = LinearLayout.VERTICAL
        backgroundView.layoutParams =
            LinearLayout.LayoutParams(spMatch, spWrap)

        val headerBackground: TicketHeaderContent = layout.background
        setBackground(backgroundView, headerBackground)

        // When rows is null no rows are added, and the header consists only of the container with
        // its background.
        layout.rows?.forEach {
            val headerRow = createTicketHeaderRow(
                it,
                context,
                ticketState,
                warnSeconds,
                images
            )
            // Replaces the wrap-content params set in createTicketHeaderRow: the row fills the
            // width, and its configured height is treated as dp and converted to pixels.
            headerRow.layoutParams =
                LinearLayout.LayoutParams(spMatch, EosViewUtils.dpToPx(it.getHeight()))

            backgroundView.addView(headerRow)
        }

        return backgroundView
    }

    /**
     * Handles wrapping the content within a ViewGroup with its background.
     */
    private fun createTicketHeaderRow(
        ticketHeaderRows: TicketHeaderRow,
        context: Context,
        state: TicketState,
        warnTime: Int,
        images: Map<String, String>
    ): ViewGroup {
        val ticketHeaderRowBase = LinearLayout(context)
        ticketHeaderRowBase.orientation = LinearLayout.HORIZONTAL
        ticketHeaderRowBase.layoutParams =
            LinearLayout.LayoutParams(spMatch, spWrap)

        // A row background is optional; without one the row stays transparent and the header
        // background shows through.
        ticketHeaderRows.background?.let { setBackground(ticketHeaderRowBase, it) }

        // guardWidth only logs a mismatch and returns the list unchanged, so columns render even
        // when their widths do not total 100.
        val contents: Iterable<TicketHeaderContent> = guardWidth(ticketHeaderRows.columns)

        contents.forEach {
            val column = createTicketHeaderColumn(
                it,
                context,
                ticketHeaderRows.height,
                state,
                warnTime,
                images
            )

            column?.let { col ->
                val params = LinearLayout.LayoutParams(0 , spMatch, it.width.toFloat() / 100)
                params.setMargins(
                    EosViewUtils.dpToPx(it.marginLeft),
                    EosViewUtils.dpToPx(it.marginTop),
                    EosViewUtils.dpToPx(it.marginRight),
                    EosViewUtils.dpToPx(it.marginBottom)
                )

                col.layoutParams = params
                ticketHeaderRowBase.addView(col)
            }
        }

        return ticketHeaderRowBase
    }

    /**
     * Returns null for an unknown content type or when building the view throws, and the caller
     * then skips the column. A count-down counts toward the state's end time, while a count-up
     * starts from the state's begin time and also receives the warn time.
     */
    private fun createTicketHeaderColumn(
        it: TicketHeaderContent,
        context: Context,
        rowHeight: Int,
        state: TicketState,
        warnTime: Int,
        images: Map<String, String>
    ): View? {
        return try {
            if (it is TicketHeaderContentCountDown) {
                createCountDownView(context, it, state.end.time)
            } else if (it is TicketHeaderContentCountUp) {
                createCountUpView(context, it, warnTime, state.begin.time)
            } else if (it is TicketHeaderContentText) {
                createTextView(context, it)
            } else if (it is TicketHeaderContentColor) {
                createColorView(context, it)
            } else if (it is TicketHeaderContentGradient) {
                createGradientView(context, it)
            } else if (it is TicketHeaderContentAnalogClock) {
                createAnalogClockView(context, it)
            } else if (it is TicketHeaderContentImage) {
                // The animated and gyroscope subtypes are checked before the plain image case
                // because they are also TicketHeaderContentImage.
                if (it is TicketHeaderContentImageAnimated) {
                    createAnimatedImageView(context, it, images)
                } else if (it is TicketHeaderContentImageGyroscope) {
                    createGyroscopeImageView(context, it, images)
                } else {
                    createImageView(context, it, images)
                }
            } else if (it is TicketHeaderContentSecurityDots) {
                createSecurityDotsView(context, it, rowHeight)
            } else {
                null
            }
        } catch (e: Exception) {
            // The message names the content type and the exception class and message, so one log
            // line shows which column failed and why.
            val errorDescription =
                "Creation of view \"" + it.type + "\" for Ticket failed. " + e.javaClass.simpleName + ": " + e.message
            LogCat.e(TAG, "createView: $errorDescription")
            val logMessage = LogMessage(
                CODE_TICKET_DISPLAY_FAILURE,
                errorDescription, KeyValueParam("ticket_id", "")
            )
            // The failure is written to the log message repository as well as to LogCat, under the
            // ticket display failure code.
            LogMessageRepositoryWrapper(context).insertLogMessage(logMessage)
            null
        }
    }

    /**
     * initializes the background based on the content if a background exists
     */
    private fun setBackground(
        ticketHeaderRowBase: ViewGroup,
        background: TicketHeaderContent?
    ) {
        // Only color and gradient contents are applied; null or any other content type leaves the
        // view's background unchanged.
        if (background is TicketHeaderContentColor) {
            setBackgroundColor(ticketHeaderRowBase, background)
        } else if (background is TicketHeaderContentGradient) {
            setGradient(ticketHeaderRowBase, background)
        }
    }

    /**
     * Decodes the base64 image stored under the key. A missing key yields the fallback pixel
     * resource instead, so image columns still get a drawable and the layout stays intact.
     */
    private fun getDrawable(key: String, context: Context, images: Map<String, String>): Drawable? {
        val resource: Drawable?
        if (images.containsKey(key)) {
            resource = EosViewUtils.convertBase64ToDrawable(context, images.getValue(key))
        } else {
            // Use placeholder if image is not found
            LogCat.e(
                TAG,
                "getDrawable(String): " + "The image \"" + key +
                        "\" could not be found. Probably the TicketTemplate is configured wrong. Using \"fallback_pixel\" image."
            )

            resource = ContextCompat.getDrawable(context, R.drawable.eos_ms_fallback_pixel)
        }

        return resource
    }

    // region FACTORY
    private fun createColorView(context: Context, column: TicketHeaderContentColor): View {
        val columnLayout = View(context)

        columnLayout.setBackgroundColor(GraphicUtils.parseColor(column.color))

        return columnLayout
    }

    private fun createGradientView(context: Context, it: TicketHeaderContentGradient): View {
        val view = View(context)

        // A direction of "horizontal" in any letter case gives a left-to-right gradient, and any
        // other value gives top-to-bottom.
        val orientation = when {
            it.direction.equals("horizontal", ignoreCase = true) -> GradientDrawable.Orientation.LEFT_RIGHT
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }

        val intColor: IntArray?
        val counter = it.colors.size
        if (counter < 1 && counter > 3) {
            LogCat.e(TAG, "Error in createGradientView: $counter colors found.")
            return view
        } else {
            intColor = IntArray(counter)
            for (i in it.colors.indices) {
                val s = it.colors[i]
                intColor[i] = GraphicUtils.parseColor(s)
            }
        }

        // A single configured color is doubled, because a gradient needs two colors; for example
        // one red entry becomes [red, red], which draws a flat red fill.
        val gd = GradientDrawable(orientation, if (counter == 1) intArrayOf(intColor[0], intColor[0]) else intColor)
        view.setBackground(gd)

        return view
    }

    private fun createImageView(
        context: Context,
        column: TicketHeaderContentImage,
        images: Map<String, String>
    ): ImageView {
        val imageView = ImageView(context)

        val key: String = column.key
        val resource: Drawable? = getDrawable(key, context, images)
        imageView.setImageDrawable(resource)

        // CENTER_CROP fills the whole column and crops whatever overflows, keeping the aspect
        // ratio.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    private fun createAnimatedImageView(
        context: Context,
        column: TicketHeaderContentImageAnimated,
        images: Map<String, String>
    ): AnimationView {
        val key: String = column.key
        val resource: Drawable? = getDrawable(key, context, images)

        val imageView: AnimationView
        // Any animation that is not linear is cast to the circular type; if it is neither, the
        // cast throws and createTicketHeaderColumn drops the column.
        if (column.animation is TicketHeaderAnimationParamsLinear) {
            val linearView = LinearAnimationView(context)
            imageView = linearView
            linearView.setAnimationAndDrawable(column.animation as TicketHeaderAnimationParamsLinear, resource)
        } else {
            val circularView = CircularAnimationView(context)
            imageView = circularView
            circularView.setAnimationAndDrawable(column.animation as TicketHeaderAnimationParamsCircular, resource)
        }

        return imageView
    }

    private fun createGyroscopeImageView(
        context: Context,
        column: TicketHeaderContentImageGyroscope,
        images: Map<String, String> = emptyMap()
    ): View {
        val key: String = column.key
        val drawable: Drawable? = getDrawable(key, context, images)
        // The drawable may be the fallback pixel when the key is missing from the image map.
        return AcceleratorView(context, drawable)
    }

    private fun createTextView(context: Context?, column: TicketHeaderContentText): TextView {
        val textView: TextView = BorderedTextView(
            context, StrokeBorderStrategy(
                column.borderColor,
                column.borderWidth
            )
        )

        textView.text = column.text
        // Styling follows the text assignment and also starts the fading animation when it is
        // enabled.
        column.let { styleTextView(textView, it) }

        return textView
    }

    private fun createCountDownView(
        context: Context?,
        it: TicketHeaderContentCountDown,
        zeroOffsetMillis: Long = 0L
    ): AppCompatTextView {
        val view: CountView = CountDownView(
            context, it, zeroOffsetMillis,
            StrokeBorderStrategy(
                it.borderColor,
                it.borderWidth
            )
        )

        styleTextView(view, it)
        // Called after styling, as the last step before the view is returned.
        view.resetHandler(true)

        return view
    }

    private fun createCountUpView(
        context: Context?,
        it: TicketHeaderContentCountUp,
        warnRemainingTimeInSeconds: Int = 0,
        zeroOffsetMillis: Long = 0L
    ): AppCompatTextView {
        val view: CountView = CountUpView(
            context, it,
            warnRemainingTimeInSeconds,
            zeroOffsetMillis,
            StrokeBorderStrategy(
                it.borderColor,
                it.borderWidth
            )
        )

        styleTextView(view, it)

        view.resetHandler(true)

        return view
    }

    private fun createAnalogClockView(
        context: Context,
        content: TicketHeaderContentAnalogClock
    ): TickeosTicketClock {
        // The clock is given one color, parsed from the content's color string.
        return TickeosTicketClock(context, GraphicUtils.parseColor(content.color))
    }

    private fun createSecurityDotsView(
        context: Context,
        content: TicketHeaderContentSecurityDots,
        height: Int
    ): SecurityDotsView {
        // Receives the row height exactly as configured, not converted to pixels.
        return SecurityDotsView(context, content, height)
    }
    // endregion

    // region HELPER
    private fun setBackgroundColor(
        backgroundView: ViewGroup,
        column: TicketHeaderContentColor
    ) {
        backgroundView.setBackgroundColor(GraphicUtils.parseColor(column.color))
    }

    private fun setGradient(
        backgroundView: ViewGroup,
        column: TicketHeaderContentGradient
    ) {
        // When fetchGradient returns null the view keeps its previous background.
        fetchGradient(column)?.also { backgroundView.background = it }
    }

    /**
     * Uses the same color and orientation rules as createGradientView, but returns the drawable so
     * it can serve as a row or header background.
     */
    private fun fetchGradient(content: TicketHeaderContentGradient): GradientDrawable? {
        val drawable: GradientDrawable?

        val intColor: IntArray?
        val counter = content.colors.size

        val orientation = when {
            content.direction.equals("horizontal", ignoreCase = true) -> GradientDrawable.Orientation.LEFT_RIGHT
            else -> GradientDrawable.Orientation.TOP_BOTTOM
        }

        if (counter < 1 && counter > 3) {
            return null
        } else {
            intColor = IntArray(counter)
            for (i in content.colors.indices) {
                val s = content.colors[i]
                intColor[i] = GraphicUtils.parseColor(s)
            }

            drawable = GradientDrawable(orientation, if (counter == 1) intArrayOf(intColor[0], intColor[0]) else intColor)
        }

        return drawable
    }

    private fun setFadingAnimation(textView: TextView, isFading: Boolean, duration: Int) {
        // For example, a duration of 2 becomes 2000 ms, which is the length of each fade-in or
        // fade-out pass.
        val oldMillis = duration * SECONDS_TO_MILLIS
        if (isFading) {
            // Alpha goes from invisible to fully visible; REVERSE with INFINITE then plays it
            // backward and forward again, so the text pulses in and out for as long as the view
            // runs the animation, after a 20 ms start offset.
            val fadeInOutAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
            fadeInOutAnimation.duration = oldMillis
            fadeInOutAnimation.startOffset = 20

            fadeInOutAnimation.repeatMode = Animation.REVERSE
            fadeInOutAnimation.repeatCount = Animation.INFINITE
            textView.startAnimation(fadeInOutAnimation)
        }
    }

    /**
     * Both values are read as layout params for the containers and rows. They are initialized with
     * the object, before any of its functions run.
     */
    private val spWrap = LinearLayout.LayoutParams.WRAP_CONTENT
    private val spMatch = LinearLayout.LayoutParams.MATCH_PARENT

    private fun guardWidth(columns: List<TicketHeaderContent>): Iterable<TicketHeaderContent> {
        // For example, widths 30, 30 and 40 total 100 and pass silently, while 50 and 60 total 110
        // and are logged.
        val aggregatedWidth = columns.sumOf { it.width }

        if (aggregatedWidth != 100) {
            LogCat.e(TAG, "TicketHeaderContent width does not add up to 100.")
        }
        return columns
    }

    private fun styleTextView(textView: TextView, column: TicketHeaderContentText) {

        textView.setTextColor(GraphicUtils.parseColor(column.color))

        // textSize 26 -> 26sp
        textView.textSize = column.size.toFloat()

        // Each later check overrides the earlier one, so bold plus italic ends as BOLD_ITALIC. A
        // null typeface with a style selects the default family in that style.
        if (column.isBold) {
            textView.setTypeface(null, Typeface.BOLD)
        }
        if (column.isItalic) {
            textView.setTypeface(null, Typeface.ITALIC)
        }
        if (column.isBold && column.isItalic) {
            textView.setTypeface(null, Typeface.BOLD_ITALIC)
        }

        // "center" centers horizontally, "right" aligns to the end and any other value aligns to
        // the start; every case is also centered vertically.
        val gravity = when {
            column.alignment.equals("center", ignoreCase = true) -> Gravity.CENTER_HORIZONTAL
            column.alignment.equals("right", ignoreCase = true) -> Gravity.END
            else -> Gravity.START
        }

        textView.gravity = gravity or Gravity.CENTER_VERTICAL
        // Text is kept to one line, and text longer than the column is cut off with an ellipsis at
        // the end.
        textView.setSingleLine(true)
        textView.setLines(1)
        textView.ellipsize = TextUtils.TruncateAt.END

        // The animation runs only when isIsfading is true; otherwise the duration is ignored.
        setFadingAnimation(
            textView,
            column.isIsfading,
            column.fadingDuration
        )
    }
    // endregion
}
