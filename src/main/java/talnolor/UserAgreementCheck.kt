package talnolor

import android.content.Context

/** True while the user has not yet agreed to push notifications. */
class UserAgreementCheck(private val context: Context) {
    fun run(): Boolean = !SharedPrefsHelper.hasUserAgreed(context)
}
