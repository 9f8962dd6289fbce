package talnolor

import android.content.Context
import android.widget.Toast

/**
 * Lambda that shows a toast when the form input is clicked.
 *
 * @property context The context to use for creating the toast.
 */
class ShowFormInputToastLambda(val context: Context) : () -> Unit {
    override fun invoke() {
        // Shows the same fixed message with the short duration on every click.
        Toast.makeText(context, "Form input clicked", Toast.LENGTH_SHORT).show()
    }
}
