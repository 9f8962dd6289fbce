/*
 * Counts touch exploration as a screen reader running; without the accessibility service the
 * answer is false.
 */
package de.talnolor.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** Whether a screen reader reads the screen. */
object AccessibilityUtils {
    @JvmStatic
    fun isScreenReaderEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?)?.isTouchExplorationEnabled == true
}
