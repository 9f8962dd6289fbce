package talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/** Shows that a task runs, with a text; cancelling it (back) tells the cancel listener. */
class WaitDialog(context: Context) : AlertDialog(context) {
    init {
        setMessage(context.getString(R.string.haf_wait))
        setCancelable(true)
    }

    fun setWaitText(text: String) = setMessage(text)
}
