package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/** Tells the user that the ticket pages can't be loaded offline. */
class ConnectivityCallback(private val screen: TalnolorView) : Runnable {
    override fun run() {
        AlertDialog.Builder(screen.requireContext())
            .setTitle(R.string.haf_error_caption)
            .setMessage(R.string.haf_error_device_offline)
            .setPositiveButton(R.string.haf_ok, null)
            .show()
    }
}
