/*
 * Shows either the button or the progress bar, never both: only true shows the progress bar, and
 * false or null shows the button.
 */
package talnolor

import android.widget.Button
import android.widget.ProgressBar
import de.talnolor.utils.ViewUtils

class LoadingVisibilityHandler(
    val button: Button,
    val progressBar: ProgressBar,
) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        ViewUtils.setVisible(button, loading != true)
        ViewUtils.setVisible(progressBar, loading == true)
    }
}
