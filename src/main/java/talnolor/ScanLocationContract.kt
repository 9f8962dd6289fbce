package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import de.talnolor.utils.wrapInCameraPermission

/**
 * Scans a location code (a QR code of a stop) with a code scanner app: the scanned text is the
 * name of the location.
 */
class ScanLocationContract : ActivityResultContract<Unit?, Location?>() {
    override fun createIntent(context: Context, input: Unit?): Intent = Intent("com.google.zxing.client.android.SCAN")

    override fun parseResult(resultCode: Int, intent: Intent?): Location? =
        intent?.takeIf { resultCode == Activity.RESULT_OK }?.getStringExtra("SCAN_RESULT")?.let { Location(it) }
}

/**
 * Asks for the camera permission, then scans with [contract]; [callback] gets the result, or null
 * and true when the permission was refused.
 */
fun <I, O> ActivityResultCaller.wrapInCameraPermission(contract: ActivityResultContract<I?, O>, callback: (O?, Boolean) -> Unit): ActivityResultLauncher<Array<String>> {
    val scanner = registerForActivityResult(contract) { callback(it, false) }
    return wrapInCameraPermission(this, ActivityResultContracts.RequestMultiplePermissions(), ActivityResultCallback { granted ->
        if (granted.values.all { it }) scanner.launch(null) else callback(null, true)
    })
}
