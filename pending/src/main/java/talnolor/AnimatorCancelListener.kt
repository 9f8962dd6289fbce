/*
 * Ends the operation's animator when the cancellation signal fires; end() jumps it to final values
 * and runs its end callbacks.
 */
package talnolor

import android.animation.Animator
import androidx.core.os.CancellationSignal
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController

class AnimatorCancelListener(
    private val animator: Animator,
    private val operation: SpecialEffectsController.Operation
) : CancellationSignal.OnCancelListener {
    override fun onCancel() {
        animator.end()
        if (FragmentManager.isLoggingEnabled(2)) {
            operation.toString()
        }
    }
}
