/*
 * While loading, shows the progress bar and hides the content and action button, then reverses all
 * three once loading ends.
 */
package talnolor

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import de.talnolor.utils.ViewUtils

class LoadingVisibilityLambda(
    val progressBar: ProgressBar,
    val contentView: View,
    val actionButton: Button
) : Function1<Boolean, Unit> {
    override fun invoke(isLoading: Boolean) {
        ViewUtils.setVisible(progressBar, isLoading)
        ViewUtils.setVisible(contentView, !isLoading)
        ViewUtils.setVisible(actionButton, !isLoading)
    }
}
