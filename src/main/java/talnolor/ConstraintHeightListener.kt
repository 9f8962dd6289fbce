package talnolor

import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Clears a layout flag of the target view once it is laid out taller than the reference view,
 * then removes itself from the observed view's tree observer.
 */
class ConstraintHeightListener(
    val targetView: View,
    val referenceView: View,
    val observedView: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (targetView.height > referenceView.height) {
            val layoutParams = targetView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.constrainedHeight = false
            // Reassigning layoutParams makes the view pick up the changed flag.
            targetView.layoutParams = layoutParams
        }
        // The listener is removed whether or not the flag changed, so the height check runs on the
        // first global layout only.
        observedView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
