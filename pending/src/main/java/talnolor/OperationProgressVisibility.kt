/*
 * Maps the current operation name to the visibility of the pause/continue buttons and the progress
 * bar, so at most one of them is shown.
 */
package talnolor

import android.view.View
import android.widget.ProgressBar

class OperationProgressVisibility(
    private val pauseContinueButtonsView: View,
    private val operationProgressBar: ProgressBar,
    private val usageViewModel: UsageViewModel
) : (String?) -> Unit {
    override fun invoke(currentOperation: String?) {
        pauseContinueButtonsView.visibility = if (
            currentOperation == "PAUSE_USAGE" || currentOperation == "RESUME_USAGE"
        ) View.VISIBLE else View.GONE
        // Reads the visibility set just above, so the bar shows only for a non-null operation
        // other than the two pause/resume names, and null hides both.
        operationProgressBar.visibility =
            if (pauseContinueButtonsView.visibility == View.VISIBLE || currentOperation == null) View.GONE else View.VISIBLE
    }
}
