/*
 * Draws a tinted, slightly enlarged copy of its own drawable behind the image while the view is
 * selected, and reports that selected state to accessibility services as checked. invalidate()
 * rebuilds the overlay copy only when a different drawable instance is shown, detected by identity
 * hash. onDraw then paints the overlay first and the normal image over it, so only a colored rim
 * shows around the image. Both accessibility hooks read the same isSelected flag.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.utils.AppUtils

class SelectableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private var selectedOverlay: Drawable? = null

    private val overlayColorFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.haf_control_activated),
        PorterDuff.Mode.SRC_ATOP)
    /**
     * Two dp converted to pixels, used to grow the overlay on each side.
     */
    private val overlayPadding = AppUtils.dpToPx(context, 2f)

    /**
     * Identity hash of the drawable the current overlay was built from; 0 until the first overlay
     * is built.
     */
    private var lastDrawableIdentity: Int = 0

    override fun invalidate() {
        super.invalidate()
        val drawable = drawable
        selectedOverlay = drawable?.let { drw ->
            val drawableIdentity = System.identityHashCode(drw)
            if (drawableIdentity == lastDrawableIdentity) {
                // This returns from invalidate itself, not just the lambda, so the existing
                // overlay is kept untouched.
                return // no need to recreate overlay due to change of content
            }
            lastDrawableIdentity = drawableIdentity
            // A null constant state leaves the view without an overlay.
            drw.constantState
                ?.newDrawable()
                ?.mutate()
                ?.apply {
                    // create a copy of the original drawable for the overlay extending the original bounds a little bit
                    bounds.let { bounds ->
                        bounds.right = bounds.right + bounds.left + this@SelectableImageView.drawable.intrinsicWidth + overlayPadding
                        // If the copy's bounds start at zero, an intrinsic width of 24 px with 4
                        // px padding gives right 28 and left -4.
                        bounds.left -= overlayPadding

                        bounds.bottom = bounds.bottom + bounds.top + this@SelectableImageView.drawable.intrinsicHeight + overlayPadding
                        bounds.top -= overlayPadding
                    }

                    // SRC_ATOP tints only the drawable's non-transparent pixels, giving a colored
                    // silhouette.
                    colorFilter = overlayColorFilter
                }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            // Drawn before super.onDraw so the image covers the overlay's center.
            selectedOverlay?.draw(canvas)
        }
        super.onDraw(canvas)
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)
        event?.isChecked = isSelected
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.apply {
            isChecked = isSelected
            // While selected the node is neither checkable nor clickable, and the click action is
            // withdrawn.
            isCheckable = !isSelected
            isClickable = !isSelected
            if (isSelected) {
                removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            } else {
                addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
        }
    }
}
