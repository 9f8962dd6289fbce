/*
 * Handles a consent answer from a push settings item, acting only when it equals the stored
 * agreement: a true answer removes the push registration behind a loading dialog, and a false one
 * is stored and reported to the callback.
 */
package talnolor

import de.talnolor.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserAgreementListener(
    private val parent: SettingsFragment.PushItem,
    callback: UserAgreementCallback?,
) : ConsentListener {
    private val callback: UserAgreementCallback? = callback

    override fun onConsentChanged(consent: Boolean) {
        // E.g. with true stored, a false answer returns here without effect.
        if (consent != SharedPrefsHelper.hasUserAgreed(parent.settingsFragment.context)) return
        val fragment = parent.settingsFragment
        if (consent) {
            val dialogController = LoadingDialogController(fragment.requireContext(), fragment)
            val progressDialog = LoadingProgressDialog(fragment.activity)
            progressDialog.setMessage(fragment.getString(R.string.haf_settings_push_remove_loading))
            progressDialog.setOnDismissListener(DismissListener(dialogController))
            val callback = DialogCallback(this, progressDialog)
            // Removal runs on the main thread inside the controller's coroutine scope.
            dialogController.coroutineScope.launch(Dispatchers.Main) {
                dialogController.removePushRegistration(callback)
            }
        } else {
            // The answer is stored as the agreement under "user_agreement" before the callback is
            // notified.
            SharedPrefsHelper.putBoolean(fragment.context, "user_agreement", consent)
            // Skipped when no callback was given.
            callback?.onUserAgreement()
        }
    }

    override fun onCancel() {}
}
