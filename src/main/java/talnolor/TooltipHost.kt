package talnolor

import android.view.Window
import de.talnolor.tooltip.TooltipManager

interface TooltipHost {
    /** Null disables tooltips for the window. */
    fun createTooltipManager(window: Window): TooltipManager?
}
