package talnolor

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/**
 * Asks the user a yes-or-no question: [title], [message] and the two answers.
 */
class ConfirmationDialog @JvmOverloads constructor(
    val context: Context?,
    @StringRes val title: Int,
    @StringRes val message: Int,
    @StringRes val positive: Int = R.string.haf_yes,
    @StringRes val negative: Int = R.string.haf_no
) {
    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    fun show(listener: Listener) {
        AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onConfirm() }
            .setNegativeButton(negative) { _, _ -> listener.onCancel() }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }

    /** The answer is the consent: yes gives true, no false; leaving the dialog gives no answer. */
    fun show(listener: ConsentListener) {
        AlertDialog.Builder(context!!)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> listener.onConsentChanged(true) }
            .setNegativeButton(negative) { _, _ -> listener.onConsentChanged(false) }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }
}

/** Told the user's answer to a consent question. */
interface ConsentListener {
    fun onConsentChanged(consent: Boolean)
    fun onCancel()
}

/** Told when the user agreed to (or changed) a setting, so its button shows the new state. */
interface UserAgreementCallback {
    fun onUserAgreement()
}
