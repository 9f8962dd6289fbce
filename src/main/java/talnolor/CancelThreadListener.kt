package talnolor

import android.content.DialogInterface

/** Cancelling the dialog stops the thread that works behind it. */
class CancelThreadListener(private val thread: Thread) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        thread.interrupt()
    }
}
