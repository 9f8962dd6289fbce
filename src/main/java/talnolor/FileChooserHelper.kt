/*
 * Serves a WebView's file chooser requests by asking for camera permission or launching a file
 * picker. showFileChooser stores the WebView, callback and params in fields that the result
 * callbacks, registered at construction, then read, so each new request overwrites the previous
 * one.
 */
package talnolor

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher

class FileChooserHelper(activityResultCaller: ActivityResultCaller) {
    val filePickerLauncher: ActivityResultLauncher<WebChromeClient.FileChooserParams>
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserParams: WebChromeClient.FileChooserParams? = null
    val permissionLauncher: ActivityResultLauncher<Array<String>>
    var webView: WebView? = null

    /**
     * Registering here means the helper must be built before its caller is started, as activity
     * result registration requires.
     */
    init {
        filePickerLauncher = activityResultCaller.registerForActivityResult(FileChooserContract(), FileChooserResultCallback(this))
        permissionLauncher =
            activityResultCaller.registerForActivityResult(PermissionsContract(), PermissionsResultCallback(this))
    }

    fun showFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        this.webView = webView
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams
        val acceptTypes = fileChooserParams.getAcceptTypes()
        var useCamera = false
        if (fileChooserParams.isCaptureEnabled() && acceptTypes.all { it.contains("image") }) {
            useCamera = true
        }
        if (useCamera) {
            permissionLauncher.launch(arrayOf(android.Manifest.permission.CAMERA))
        } else {
            filePickerLauncher.launch(fileChooserParams)
        }
    }
}
