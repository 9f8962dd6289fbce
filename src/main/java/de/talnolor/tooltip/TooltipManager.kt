package de.talnolor.tooltip

import android.view.Window
import talnolor.TooltipResources

/**
 * Shows the tooltips of a window, with the texts and show limits of [resources].
 */
class TooltipManager(val window: Window, val resources: TooltipResources)
