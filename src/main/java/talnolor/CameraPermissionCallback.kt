package talnolor

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import de.talnolor.app.menu.navigationactions.StationTable

/** With the camera allowed, the departure board opens for the QR code scan. */
class CameraPermissionCallback(val activity: TalnolorBaseActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result[Manifest.permission.CAMERA] == true) {
            activity.showStack(StationTable)
        }
    }
}
