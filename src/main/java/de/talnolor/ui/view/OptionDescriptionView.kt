package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.utils.ViewUtils

/** A line describing the options of a request or subscription; hidden without one. */
class OptionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setDescriptionText(text: CharSequence?) = ViewUtils.setTextAndVisibility(this, text)
}
