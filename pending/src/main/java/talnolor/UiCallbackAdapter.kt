/*
 * Serves as both an option click listener and a permission result listener. Each callback casts
 * owner to the type it needs, so owner must be a UiGroupFragment for clicks and a
 * WebViewFileChooser for permission results, or the cast throws ClassCastException.
 */
package talnolor

import android.Manifest
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import de.talnolor.common.R
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.material.SnackbarUtils

class UiCallbackAdapter(
    val owner: Any
) : OptionViewBuilder.OptionClickListener, PermissionResultListener {

    /**
     * Opens a new UiGroupFragment with the clicked group serialized as JSON in its arguments.
     */
    override fun onOptionClick(uiGroup: UiGroup) {
        val screen = owner as UiGroupFragment
        val fragment: Fragment = UiGroupFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "de.talnolor.arguments.UI_GROUP",
            JsonParcel(JsonParcel.Payload.FromSerializableX(uiGroup, UiGroup.serializer()))
        )
        fragment.arguments = bundle
        NavigationHelper.navigator(screen).navigate(fragment, 7)
    }

    override fun onPermissionResult(result: Map<String, Boolean>) {
        val chooser = owner as WebViewFileChooser
        // A missing CAMERA entry counts as granted, because only an explicit false takes the
        // denial branch. On denial, the file chooser callback gets null so the web page's request
        // completes. A snackbar with an action is then shown only if a web view exists.
        if (result[Manifest.permission.CAMERA] != false) {
            chooser.filePickerLauncher.launch(chooser.fileChooserParams, null)
        } else {
            chooser.filePathCallback?.onReceiveValue(null)
            chooser.webView?.let { webView ->
                val snackbar: Snackbar? = SnackbarUtils.createSnackbar(
                    webView,
                    R.string.haf_permission_external_storage_images,
                    Snackbar.LENGTH_SHORT
                )
                if (snackbar != null) {
                    snackbar.setAction(R.string.haf_permission_external_storage_snackbar_action, ExternalStorageSnackbarAction())
                    snackbar.show()
                }
            }
        }
    }
}
