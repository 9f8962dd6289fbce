package talnolor

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Dismisses the held dialog and resumes the waiting coroutine with [InsertionMode.INSERT_AS_START].
 */
class DialogDismissListener(
    private val dialogHolder: DialogHolder,
    private val continuation: Continuation<InsertionMode>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog is dismissed before resuming, so it is gone when the coroutine continues. A
        // null dialog is skipped.
        dialogHolder.dialog?.dismiss()
        continuation.resume(InsertionMode.INSERT_AS_START)
    }
}
