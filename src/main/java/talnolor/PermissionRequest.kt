package talnolor

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner

/** The context to ask the user for permissions in. */
class PermissionRationale(val context: Context?)

/** Told whether the permissions asked for were granted. */
fun interface PermissionResultCallback {
    fun onResult(granted: Boolean)
}

/** Hands the answer to a web page's location prompt to that prompt. */
class GeoPermissionCallback(private val state: TicketWebFragment.GeoPermissionState) : PermissionResultCallback {
    override fun onResult(granted: Boolean) {
        state.callback?.invoke(state.origin, granted, false)
    }
}

/**
 * Asks the user for the permissions of [checker] on behalf of a screen, and tells [callback]
 * whether all of them are granted.
 */
class PermissionRequest(
    val request: PermissionsRequest,
    val checker: PermissionChecker,
    val rationale: PermissionRationale,
    val callback: PermissionResultCallback
) {
    fun attach(owner: LifecycleOwner) {
        val activity = rationale.context as ComponentActivity
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "PermissionRequest." + System.identityHashCode(this),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher?.unregister()
            callback.onResult(checker.areAllPermissionsGranted())
        }
        launcher.launch(checker.managedPermissions)
    }
}
