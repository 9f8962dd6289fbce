/*
 * Marks a view as an accessibility heading, or clears that mark, through ViewCompat.
 */
package talnolor

import android.view.View
import androidx.core.view.ViewCompat

object AccessibilityHelper {
    @JvmStatic
    fun setAccessibilityHeading(view: View, heading: Boolean) = ViewCompat.setAccessibilityHeading(view, heading)
}
