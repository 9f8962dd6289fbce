package talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.data.Connection

/** Helpers of the guided trip's screens. */
object NavigationUtils {
    interface ConfirmationCallback {
        fun onCancel()

        fun onConfirm()
    }

    /** Asks before the running trip is stopped ([replacing]: for another connection to start). */
    @JvmStatic
    fun showStopConfirmation(context: Context, replacing: Boolean, callback: ConfirmationCallback) {
        AlertDialog.Builder(context)
            .setMessage(if (replacing) R.string.haf_navigate_replace_confirm else R.string.haf_navigate_stop_confirm)
            .setPositiveButton(R.string.haf_navigate_stop) { _, _ -> callback.onConfirm() }
            .setNegativeButton(R.string.haf_cancel) { _, _ -> callback.onCancel() }
            .setOnCancelListener { callback.onCancel() }
            .show()
    }

    /** A connection that can't be ridden (cancelled, unreachable) can't be guided. */
    @JvmStatic
    fun isNavigationBlocked(connection: Connection): Boolean = !connection.isRideable
}
