/*
 * Routes a click to one of three actions chosen by action, casting target to the type that case
 * needs. 0 resets a station-table request to no set time. 1 sets a request 15 minutes after a new
 * Timestamp and refreshes it. Any other value replaces a location dialog with an edit dialog. A
 * target of the wrong type fails with ClassCastException at click time.
 */
package talnolor

import android.app.Dialog
import android.view.View
import androidx.activity.ComponentActivity
import de.talnolor.tracking.Webbug

class ClickActionDispatcher(val action: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val stationTableRequestFragment = target as StationTableRequestFragment
                Webbug.trackEvent("stationboard-now-pressed")
                stationTableRequestFragment.timeController.setTime(null)
                val controller = stationTableRequestFragment.timeController
                val nowState = controller.nowState
                // nowState is only set and notified when it was false, but the later notifyChanged
                // runs in either case, so listeners always hear of the cleared time.
                if (!nowState.get()) {
                    nowState.set(true)
                    controller.notifyChanged()
                }
                stationTableRequestFragment.timeController?.notifyChanged()
            }
            1 -> {
                val requestHolder = target as RequestHolder
                val timestamp = Timestamp()
                timestamp.addMinutes(15)
                requestHolder.timestamp = timestamp
                requestHolder.refresh()
            }
            else -> {
                val locationDialog = target as LocationDialog
                // The old dialog is dismissed before the edit dialog is built from its activity,
                // location and timestamp; if the edit dialog yields no Dialog, nothing is shown.
                locationDialog.dismiss()
                val timestamp = locationDialog.timestamp
                val activity: ComponentActivity = locationDialog.activity
                val location = locationDialog.location
                val locationEditDialog = LocationEditDialog(activity, null, location, timestamp)
                val dialog: Dialog? = locationEditDialog.dialog
                dialog?.show()
            }
        }
    }
}
