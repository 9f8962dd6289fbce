package de.talnolor.tooltip

import android.view.View

/**
 * The tooltips a screen asks for, each on a view or a menu item.
 */
class TooltipBuilder {
    class Tooltip(
        val key: String?, val side: Int, val view: View?, val itemId: Int,
        val text: CharSequence?, val duration: Int, val onDismiss: Runnable?
    )

    val tooltips = mutableListOf<Tooltip>()

    fun addTooltip(key: String?, side: Int, view: View?, itemId: Int, text: CharSequence?, duration: Int, onDismiss: Runnable?) {
        tooltips.add(Tooltip(key, side, view, itemId, text, duration, onDismiss))
    }

    /** Asks for a tooltip with [text] at [view] or menu item [itemId], under [key]. */
    fun showTooltip(text: CharSequence?, side: Int, view: View?, itemId: Int, key: String?, duration: Int, onDismiss: Runnable?) =
        addTooltip(key, side, view, itemId, text, duration, onDismiss)
}
