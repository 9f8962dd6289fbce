package talnolor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.TrackingPreferences
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The answer to the tracking question becomes the tracking setting. */
class TrackingConsentListener(
    private val item: SettingsFragment.TrackingItem,
    private val callback: UserAgreementCallback
) : ConsentListener {
    override fun onConsentChanged(consent: Boolean) {
        TrackingPreferences.getInstance().setTrackingEnabled(consent)
        SettingsFragment.trackButtonPress(item.getTrackingName())
        callback.onUserAgreement()
    }

    override fun onCancel() {}
}

/** The stack chosen in the main stack dialog is the one the app starts with from now on. */
class MainStackSelectionListener(
    private val item: SettingsFragment.MainStackItem,
    private val callback: UserAgreementCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val stack = item.mainStackActions[which] ?: return
        Storage.getMap("appstack").put("mainstack", stack.tag)
        Webbug.trackEvent("settings-mainstack-selected", Webbug.Parameter("stack", stack.tag))
        dialog.dismiss()
        callback.onUserAgreement()
    }
}

/** A progress dialog with a message. */
class LoadingProgressDialog(context: Context?) : ProgressDialog(context) {
    init {
        isIndeterminate = true
        setCancelable(false)
    }
}

/**
 * Runs the removal of the push registration while a loading dialog shows, in the screen's scope.
 */
class LoadingDialogController(val context: Context, fragment: Fragment) {
    val coroutineScope: CoroutineScope = fragment.lifecycleScope

    /** Forgets this device's push registration and the user agreement, then tells [callback]. */
    suspend fun removePushRegistration(callback: DialogCallback) {
        withContext(Dispatchers.IO) {
            for (key in listOf("dm_user_id", "dm_registration_id", "dm_registered_on_server")) {
                SharedPrefsHelper.putString(context, key, "")
            }
            SharedPrefsHelper.putBoolean(context, "user_agreement", false)
        }
        callback.onDone()
    }
}

/** Closes the loading dialog when its work is done. */
class DialogCallback(val listener: ConsentListener, val dialog: ProgressDialog) {
    fun onDone() = dialog.dismiss()
}

class DismissListener(val controller: LoadingDialogController) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {}
}
