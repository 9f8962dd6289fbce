package de.talnolor.utils

import android.content.Context
import androidx.core.text.HtmlCompat

object WebContentUtils {
    /** The text of HTML with its links kept; with trim, without the blank space at its end. */
    @JvmStatic
    fun linkifyHtml(context: Context, html: String, trim: Boolean): CharSequence {
        val text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        return if (trim) text.trimEnd() else text
    }

    /** Shows [html] in [view] as text with its links, which open on a tap. */
    @JvmStatic
    fun setHtmlText(view: android.widget.TextView, html: String) {
        view.text = linkifyHtml(view.context, html, true)
        view.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }
}
