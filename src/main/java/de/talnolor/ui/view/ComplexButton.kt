package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/** A button of an option screen: a title over a summary of the current value. */
class ComplexButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title: TextView
    private val summary: TextView

    init {
        orientation = VERTICAL
        isClickable = true
        isFocusable = true
        LayoutInflater.from(context).inflate(R.layout.haf_view_complex_button, this, true)
        title = findViewById(R.id.text_complex_button_title)
        summary = findViewById(R.id.text_complex_button_summary)
        // the title a layout gives it
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            title.text = getText(0)
            recycle()
        }
    }

    fun setTitleText(text: CharSequence?) {
        title.text = text
    }

    fun setTitleDescription(description: CharSequence?) {
        title.contentDescription = description
    }

    fun setSummaryText(text: CharSequence?) = ViewUtils.setTextAndVisibility(summary, text)

    fun getSummaryText(): CharSequence = summary.text

    /** The summary as a list of its values. */
    fun setSummaryTexts(texts: List<String>) = setSummaryText(texts.joinToString(", "))
}
