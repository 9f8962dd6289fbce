package de.talnolor.utils

import android.content.Context
import android.view.View
import android.widget.TextView

/** A text to show, resolved against a context when shown. */
sealed class Text {
    abstract fun get(context: Context): CharSequence?

    /** A string resource, formatted with [args]. */
    class FromResource(private val resId: Int, private vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId) else context.getString(resId, *args)
    }

    class FromString(private val value: CharSequence?) : Text() {
        override fun get(context: Context): CharSequence? = value
    }
}

fun TextView.setText(text: Text?) {
    setText(text?.get(context))
}

fun View.setContentDescription(text: Text?) {
    contentDescription = text?.get(context)
}
