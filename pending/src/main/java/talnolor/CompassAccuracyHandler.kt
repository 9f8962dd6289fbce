/*
 * Warns the user once about a poor compass reading: if the host still allows the warning and the
 * accuracy is -1, unreliable or low, it shows a dialog with an OK button.
 */
package talnolor

import android.hardware.SensorManager
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.positioning.BearingProvider

class CompassAccuracyHandler(private val host: CompassHost) : BearingProvider.CompassAccuracyListener {
    override fun onCompassAccuracyChanged(accuracy: Int) {
        if (host.showAccuracyWarning && (accuracy == -1 ||
                    accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ||
                    accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        ) {
            val alertDialog = AlertDialog.Builder(host.context)
            alertDialog.setMessage(R.string.haf_low_compass_accuracy)
            alertDialog.setPositiveButton(R.string.haf_ok, LowCompassAccuracyOkListener())
            alertDialog.show()
            // Clearing the flag keeps later low readings from opening another dialog.
            host.showAccuracyWarning = false
        }
    }
}
