package talnolor

import android.view.View
import android.widget.PopupWindow

/**
 * A `View.OnClickListener` that, when clicked, selects a specific position in a [ViaEditViewModel]
 * and then dismisses a [PopupWindow].
 *
 * @property viewModel The view model to update selection on.
 * @property index The index to select.
 * @property popup The popup window to dismiss after selection.
 */
class PopupDismissListener(
    val viewModel: ViaEditViewModel,
    val index: Int,
    val popup: PopupWindow,
) : View.OnClickListener {
    override fun onClick(view: View) {
        viewModel.select(index)
        // Selection happens before dismissal, so code reacting to the dismiss already sees the new
        // index.
        popup.dismiss()
    }
}
