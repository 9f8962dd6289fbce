/*
 * Launches this app's own QR scanner in simple mode through an action intent restricted to the
 * app's package, and returns the scanned text. It returns null when the result code isn't OK or no
 * intent came back.
 */
package talnolor

import android.app.Activity
import android.content.Intent

import androidx.activity.ComponentActivity

import de.talnolor.android.QrCodeScanner

class QrCodeScanContract : ActivityIntentContract<Void?, String?>() {
    override fun createIntent(context: ComponentActivity, input: Void?): Intent {
        return Intent("de.talnolor.actions.QRCODE")
                .setPackage(context.packageName)
                .putExtra("de.talnolor.extras.QR_SCANNER_MODE", QrCodeScanner.Mode.SIMPLE)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.getStringExtra("de.talnolor.extras.QR_CODE")
        } else null
    }
}
