/*
 * Wires a screen's error flow to dialogs. collectErrors first registers the result listener, then
 * collects the flow while the activity is at least started and shows one ErrorDialogFragment per
 * error under the request key. The dialog's button sets an empty fragment result under that key,
 * which the listener passes to the callback. For a TicketException the title and message come from
 * its resources; any other error gets the generic title and its own text.
 */
package haf

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.tickeos.mobile.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Shows a screen's errors, one dialog each, and hands the dialog's result on under a request key. */
object ErrorHandling {

    fun collectErrors(activity: FragmentActivity, errors: Flow<Throwable>, requestKey: String, resultCallback: (Bundle) -> Unit) {
        // With the activity as lifecycle owner, results are delivered only while it is started,
        // and the listener is removed when it is destroyed.
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity, ErrorResultListener(resultCallback))
        activity.lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so a
            // stopped activity shows no dialog.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                errors.collect { error ->
                    ErrorDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString(ErrorDialogFragment.REQUEST_KEY, requestKey)
                            putInt(ErrorDialogFragment.TITLE, (error as? TicketException)?.title ?: R.string.eos_ms_error)
                            // The message falls back from the TicketException's resource to
                            // localizedMessage to toString, so it is never null.
                            putString(ErrorDialogFragment.MESSAGE, (error as? TicketException)?.let { activity.getString(it.messageRes) }
                                ?: error.localizedMessage ?: error.toString())
                        }
                    }.show(activity.supportFragmentManager, requestKey)
                }
            }
        }
    }
}

/** Hands an error dialog's result to the screen's callback. */
class ErrorResultListener(private val resultCallback: (Bundle) -> Unit) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) = resultCallback(result)
}

class ErrorFlowHolder(val requestKey: String, val resultCallback: (Bundle) -> Unit)

class ErrorDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back presses and outside taps can't close it without sending the
        // result.
        isCancelable = false
        val args = requireArguments()
        // Everything is read back from the arguments that collectErrors filled, which a recreated
        // dialog gets again.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt(TITLE))
            .setMessage(args.getString(MESSAGE))
            .setPositiveButton(R.string.eos_ms_dialog_set) { _, _ -> setFragmentResult(args.getString(REQUEST_KEY)!!, Bundle()) }
            .create()
    }

    /**
     * Bundle keys shared by collectErrors, which writes them, and the dialog, which reads them.
     */
    companion object {
        const val REQUEST_KEY = "requestKey"
        const val TITLE = "title"
        const val MESSAGE = "message"
    }
}
