package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** Picks the files a web page's file input asks for. */
class FileChooserContract : ActivityResultContract<WebChromeClient.FileChooserParams, Array<Uri>?>() {
    override fun createIntent(context: Context, input: WebChromeClient.FileChooserParams): Intent = input.createIntent()

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? =
        WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
}

/** Hands the picked files (none when cancelled) to the page. */
class FileChooserResultCallback(private val helper: FileChooserHelper) : ActivityResultCallback<Array<Uri>?> {
    override fun onActivityResult(result: Array<Uri>?) {
        helper.filePathCallback?.onReceiveValue(result)
        helper.filePathCallback = null
    }
}

typealias PermissionsContract = ActivityResultContracts.RequestMultiplePermissions

/** After the camera permission was asked for, the picker opens. */
class PermissionsResultCallback(private val helper: FileChooserHelper) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        helper.fileChooserParams?.let { helper.filePickerLauncher.launch(it) }
    }
}
