/*
 * A clickable horizontal row with a text view for a location's text or hint and a drag handle
 * image beside it. The text and hint setters and the getter pass straight through to the inner
 * text view.
 */
package de.talnolor.ui.draganddrop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R

/** An input field of a request (a location) with the handle that drags it to another place. */
class RequestInputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val textView: TextView
    val dragHandle: ImageView

    init {
        orientation = HORIZONTAL
        // The inflate must come before the lookups, because both child views only exist once the
        // layout is attached to this row.
        LayoutInflater.from(context).inflate(R.layout.haf_view_request_input_field, this, true)
        textView = findViewById(R.id.text_request_input)
        dragHandle = findViewById(R.id.image_request_input_drag)
        isClickable = true
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun getText(): CharSequence = textView.text

    fun setHint(hint: CharSequence?) {
        textView.hint = hint
    }
}
