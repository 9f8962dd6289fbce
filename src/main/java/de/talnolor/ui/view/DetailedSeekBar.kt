/*
 * Inflates a title, a value text and a seek bar into this vertical layout and hands out the bar
 * itself, so callers set its range and listeners. The title goes through
 * ViewUtils.setTextAndVisibility, while the value text is only set and read back.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/** A seek bar of an option screen with its title and the text of the value set. */
class DetailedSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title: TextView
    private val valueText: TextView
    val seekBar: SeekBar

    init {
        orientation = VERTICAL
        // Inflating into this view must come before the findViewById calls below, which search
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.haf_view_detailed_seekbar, this, true)
        title = findViewById(R.id.text_seekbar_title)
        valueText = findViewById(R.id.text_seekbar_value)
        seekBar = findViewById(R.id.seekbar_option)
    }

    fun setTitle(text: CharSequence?) = ViewUtils.setTextAndVisibility(title, text)

    fun setValueText(text: CharSequence?) {
        valueText.text = text
    }

    fun getValueText(): CharSequence = valueText.text
}
