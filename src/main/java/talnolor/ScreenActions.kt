package talnolor

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap

/*
 * Running actions and showing progress on a screen: the main thread's handler, a cancelable
 * progress dialog per screen.
 */

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val progressDialogs = WeakHashMap<TalnolorView, ProgressDialog>()

val TalnolorView.uiHandler: Handler
    get() = mainHandler

/** Runs [action] on the main thread. */
fun TalnolorView.runAction(action: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
}

fun TalnolorView.showProgressDialog(message: CharSequence?, cancelListener: DialogInterface.OnCancelListener?) {
    dismissProgressDialog()
    val context = context ?: return
    progressDialogs[this] = ProgressDialog(context).apply {
        setMessage(message ?: context.getString(de.talnolor.android.R.string.haf_push_loading))
        setCancelable(cancelListener != null)
        setOnCancelListener(cancelListener)
        show()
    }
}

fun TalnolorView.dismissProgressDialog() {
    progressDialogs.remove(this)?.dismiss()
}
