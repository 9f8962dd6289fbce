package de.talnolor.tooltip

import android.view.View
import android.view.Window
import android.widget.Toast
import talnolor.TooltipResources

/**
 * Shows the tooltips of a window, with the texts and show limits of [resources].
 */
class TooltipManager(val window: Window, val resources: TooltipResources) {
    private var tooltipText: CharSequence = ""

    /** Shows [text] at [view] (or over the window without one) for [duration] seconds (0: briefly). */
    fun showTooltip(text: CharSequence?, side: Int, view: View?, itemId: Int, tag: String?, duration: Int, onDismiss: Runnable?) {
        if (text.isNullOrEmpty()) return
        if (view != null) androidx.appcompat.widget.TooltipCompat.setTooltipText(view, text)
        Toast.makeText(window.context, text, if (duration > 3) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        onDismiss?.run()
    }

    /** Shows a hint over the window. */
    fun showHint(text: CharSequence) = showTooltip(text, 0, null, 0, null, 0, null)

    /** The text of the tooltip shown next. */
    fun setTooltipText(text: CharSequence) {
        tooltipText = text
    }
}
