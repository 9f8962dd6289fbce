/*
 * Shows a text in an inner TextView, followed by inline icons, set up from XML attributes in init
 * and later through setters. setText, setIconsByDrawables, setIconsByResIds and setMaxLines store
 * their input and call updateDisplay, which rebuilds the TextView content from the stored text and
 * icons. With maxLines below 2, only the first icon is shown, as a compound drawable. Otherwise
 * buildIconText puts each icon into an IconSpan on a placeholder character after the text.
 * IconSpan centres its drawable on the font's vertical middle, using the bounds that
 * setIconsByDrawables sets to the intrinsic size.
 */
package de.talnolor.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import de.talnolor.common.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ImageUtils
import de.talnolor.utils.MessagingUtils
import de.talnolor.utils.StringUtils
import talnolor.Connection2
import talnolor.FilteredListBase
import talnolor.MessageRepository

/**
 * Provides a TextView which displays icons inline. Provide the icons as drawables to
 * setIconsByDrawables() or setIconsByResIds().
 * The icons will be drawn with their intrinsic size as given by getIntrinsicWidth() and
 * getIntrinsicHeight()
 */
class TextViewWithIcons(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Text that updateDisplay rebuilds from; text written straight to textView would be replaced
     * on the next update.
     */
    private var text: CharSequence? = null
    /**
     * Icons whose bounds are already set; updateDisplay treats null and empty alike.
     */
    private var icons: List<Drawable>? = null
    /**
     * With attachToRoot true, inflate returns this frame, so findViewById then finds the inner
     * TextView; it is null if the layout lacks that ID, and every use checks for that.
     */
    private var textView = LayoutInflater.from(getContext()).inflate(
        R.layout.haf_message_view_content,
        this,
        true
    ).findViewById<TextView?>(R.id.text_message)
    /**
     * Number of non-breaking spaces between neighbouring icon spans.
     */
    var iconSpacing = 1
    /**
     * Number of spaces between the text and the first icon span; in single-line mode each unit
     * becomes 4 dp of compound drawable padding.
     */
    var textIconSpacing = 1

    init {
        // Without attributes the defaults above stay and nothing is applied to textView.
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.TextViewWithIcons, 0, 0)
            try {
                // -1 marks an absent style; only IDs above it are applied.
                a.getResourceId(R.styleable.TextViewWithIcons_haf_style, -1)
                    .takeIf { it > -1 }
                    ?.let {
                        textView?.setTextAppearance(it)
                    }

                // -1 is the unset marker for both spacings, so an explicit 0 is still accepted and
                // removes the gap.
                val textIconSpacing = a.getInt(
                        R.styleable.TextViewWithIcons_haf_horizontal_space_between_text_and_first_icon,
                        -1
                    )

                val iconSpacing = a.getInt(
                        R.styleable.TextViewWithIcons_haf_horizontal_space_between_icons,
                        -1
                    )

                val maxLines = a.getInt(R.styleable.TextViewWithIcons_haf_maxLines, -1)
                val textColor = a.getColor(R.styleable.TextViewWithIcons_haf_textColor, 0)
                // getDimensionPixelSize already converts to pixels, which is why the size is
                // applied below as COMPLEX_UNIT_PX; 0 counts as unset.
                val textSize = a.getDimensionPixelSize(R.styleable.TextViewWithIcons_haf_textSize, 0)
                val text = a.getText(R.styleable.TextViewWithIcons_haf_text)
                val focusable = a.getBoolean(R.styleable.TextViewWithIcons_haf_focusable, false)
                val focusableIsDefined = a.getBoolean(R.styleable.TextViewWithIcons_haf_focusable, true)

                if (textIconSpacing > -1) {
                    this.textIconSpacing = textIconSpacing
                }

                if (iconSpacing > -1) {
                    this.iconSpacing = iconSpacing
                }

                textView?.also { materialTextView ->
                    if (maxLines > -1) {
                        materialTextView.maxLines = maxLines
                    }

                    if (textColor != 0) {
                        materialTextView.setTextColor(textColor)
                    }

                    if (textSize > 0) {
                        materialTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    }

                    text?.let {
                        // Kept in the field as well, so a later updateDisplay shows this text
                        // instead of clearing it.
                        this@TextViewWithIcons.text = it
                        materialTextView.setText(it)
                    }

                    // Both reads only agree if the attribute is actually set
                    if (focusable == focusableIsDefined) {
                        materialTextView.isFocusable = focusable
                        materialTextView.isFocusable = focusable
                    }
                }
            } finally {
                // Runs after the last read, and also when a read throws.
                a.recycle()
            }
        }
    }

    /**
     * Picks the display mode from textView.maxLines, so that value has to be set before this runs.
     */
    fun updateDisplay() {
        val text = text
        val textView = textView
        val icons = icons

        if (textView != null) {
            // use compound drawables or spans, based on maxLines
            textView.text = text
            if (!icons.isNullOrEmpty()) {
                if (textView.maxLines < 2) {
                    // Example: textIconSpacing 1 at density 2 gives 1*4*2+0.5 = 8.5, truncated to
                    // 8 px; the 0.5 rounds to nearest. The density comes from the system display
                    // metrics.
                    textView.compoundDrawablePadding =
                        (textIconSpacing * 4 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

                    // Only icons[0] is shown here; it goes on the left when AppUtils.isRtl is
                    // true, otherwise on the right. The drawables already carry bounds, so
                    // setCompoundDrawables needs no sizing.
                    if (AppUtils.isRtl(textView.context)) {
                        // use DrawableLeft
                        textView.setCompoundDrawables(icons[0], null, null, null)
                    } else {
                        // use DrawableRight
                        textView.setCompoundDrawables(null, null, icons[0], null)
                    }
                } else {
                    textView.text = buildIconText(text, icons)
                }
            } else {
                // Without icons, single-line mode drops any compound drawable left from an earlier
                // call; multi-line mode gets just the text back from buildIconText.
                if (textView.maxLines < 2) {
                    textView.setCompoundDrawables(null, null, null, null)
                } else {
                    textView.text = buildIconText(text, icons)
                }
            }
        }
    }

    /**
     * Builds a SpannableStringBuilder containing the text followed by the drawables as spans,
     * separated by spaces given by textIconSpacing and iconSpacing.
     */
    private fun buildIconText(text: CharSequence?,
                                      icons: List<Drawable>?): SpannableStringBuilder {
        // Example: text "Bus", textIconSpacing 1, iconSpacing 1 and two icons give "Bus", a space,
        // "a", a non-breaking space and "a", length 7, with IconSpans on ranges 4..5 and 6..7.
        val ssb = SpannableStringBuilder()

        if (text != null) {
            ssb.append(text)
        }

        // Null or empty icons return just the text, or an empty builder when the text is null as
        // well.
        if (icons.isNullOrEmpty()) {
            return ssb
        }

        // The text-to-icon gap is left out when there is no text, so the first icon then starts at
        // position 0.
        if (text != null) {
            ssb.append(SpannableStringBuilder().apply {
                for (i in 0 until textIconSpacing) {
                    append(" ")
                }
            })
        }

        val spaces = SpannableStringBuilder()

        for (i in 0 until iconSpacing) {
            // Non-breaking spaces keep line wrapping from separating the icons, while the ordinary
            // spaces after the text still allow a break there.
            spaces.append("\u00A0")
        }

        for (i in icons.indices) {
            val iconSpan = IconSpan(icons[i])
            if (i > 0) {
                ssb.append(spaces)
            }
            // One-character placeholder that the span draws over; SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text later inserted at its edges out of the span.
            ssb.append("a")
            ssb.setSpan(iconSpan, ssb.length - 1, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return ssb
    }

    /**
     * Goes to the inner TextView, which holds the text; this frame's own description is left
     * unset.
     */
    override fun setContentDescription(text: CharSequence?) {
        textView?.contentDescription = text
    }

    /**
     * Assign icons to the widget by drawable.
     * Like its XML-based counterpart the widget takes these drawables by their intrinsic size.
     */
    fun setIconsByDrawables(icons: List<Drawable>?) {
        // ImageSpan and setCompoundDrawables draw within these bounds, and IconSpan takes its
        // width and height from them, so without this the icons would have no size.
        icons?.forEach {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }

        this.icons = icons
        updateDisplay()
    }

    /**
     * Takes an Connection2-Object plus a container which holds the according messages.
     * Transforms them to resource IDs and calls setIconsByResIds()
     */
    fun setIconsByMessages(container: String, messageHolderWithIcons: Connection2) {
        val context = context
        // Messages of the named container are filtered against messageHolderWithIcons; each
        // remaining message gives one icon ID from ImageUtils, in order, and the IDs go to
        // setIconsByResIds.
        val repository = MessageRepository.getInstance(context).getContainer(container)
        var messages =
            FilteredListBase.FilteringTransformer(repository)
                .filter(messageHolderWithIcons)
        val iconResIds = ArrayList<Int?>()
        val iconDescriptor = SpannableStringBuilder()
        val descriptions = SpannableStringBuilder()

        iconResIds.clear()
        messages.indices.forEach { j ->
            messages.get(j).let { message ->
                val iconResId = ImageUtils.getMessageIconResIdByType(context, message)
                val iconText = StringUtils.getTextFromImage(context, iconResId)
                iconDescriptor.append(iconText)
                iconResIds.add(iconResId)

                val description = MessagingUtils.getMessageContentDescription(context, message, false)
                if (!TextUtils.isEmpty(description)) {
                    descriptions.append(description).append(";")
                }
            }
        }

        setIconsByResIds(iconResIds)
    }

    /**
     * Takes resources IDs of drawables, loads them and passes the loaded ones to
     * setIconsByDrawables().
     */
    fun setIconsByResIds(iconResIds: List<Int?>?) {
        val icons = ArrayList<Drawable>()
        // Drawables that fail to load come back null and are skipped, so there can be fewer icons
        // than IDs; a null list gives no icons, which clears them.
        iconResIds?.forEach { resId ->
            val icon = ResourcesCompat.getDrawable(
                resources,
                resId!!,
                context.theme
            )
            if (icon != null) {
                icons.add(icon)
            }
        }

        setIconsByDrawables(icons)
    }

    fun setMaxLines(maxLines: Int) {
        textView?.let {
            // Going from one line to several removes the compound drawable of single-line mode,
            // because the span branch of updateDisplay never clears it and the icon would
            // otherwise show twice.
            if (it.maxLines == 1 && maxLines > 1) {
                it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
            it.maxLines = maxLines
        }

        updateDisplay()
    }

    fun setText(text: CharSequence?) {
        this.text = text
        updateDisplay()
    }

    /**
     * Only restyles the TextView; the stored text and icons are not redisplayed.
     */
    fun setTextAppearance(styleId: Int?) {
        styleId?.also {
            textView?.setTextAppearance(it)
        }
    }

    /**
     * ImageSpan which vertically centers the image within the TextView.
     */
    class IconSpan(d: Drawable) : ImageSpan(d) {
        override fun draw(
                canvas: Canvas,
                text: CharSequence,
                start: Int,
                end: Int,
                x: Float,
                top: Int,
                y: Int,
                bottom: Int,
                paint: Paint
        ) {
            // transY puts the image centre at the font's middle: baseline y plus
            // (ascent+descent)/2, minus half the image height. Example: y 100, ascent -20, descent
            // 5 and height 16 give 100+5-12-8 = 85, so the image spans 85..101.
            val b = drawable
            val fm = paint.fontMetricsInt

            // save and restore keep the translation from moving anything drawn after this span.
            canvas.save()
            val transY = y +
                    fm.descent -
                    (fm.descent - fm.ascent) / 2 -
                    (b.bounds.bottom - b.bounds.top) / 2

            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }

        override fun getSize(
                paint: Paint,
                text: CharSequence,
                start: Int,
                end: Int,
                fm: Paint.FontMetricsInt?
        ): Int {
            val b = drawable
            val metrics = b.bounds

            // fm is null when only the width is asked for. Otherwise the line's extent is set to
            // the image height, centred on the font middle. Example: ascent -20, descent 5 and
            // height 30 give centreY -8, ascent and top -23, bottom and descent 7.
            fm?.also {
                val fontMetrics = paint.fontMetricsInt
                val descent = fontMetrics.descent
                val ascent = fontMetrics.ascent
                val imageHeight = metrics.bottom - metrics.top
                val centreY = ascent + (descent - ascent) / 2
                it.ascent = centreY - imageHeight / 2
                it.top = it.ascent
                it.bottom = centreY + imageHeight / 2
                it.descent = it.bottom
            }

            // The bounds start at 0, so right equals the image width.
            return metrics.right
        }
    }
}
