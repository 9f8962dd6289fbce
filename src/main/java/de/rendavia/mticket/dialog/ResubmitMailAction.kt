/*
 * Dialog action that asks the server to resend an email for the last login username stored in
 * shared preferences. Its scope, request handler and preferences are injected when it is
 * constructed, and execute only starts the request in that scope without waiting for it.
 */
package de.rendavia.mticket.dialog

import android.content.Context
import android.content.DialogInterface

import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper

import haf.EmailRequestHandler
import haf.ResubmitMailRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResubmitMailAction(context: Context) : DialogAction(context) {

    lateinit var scope: CoroutineScope

    lateinit var requestHandler: EmailRequestHandler

    lateinit var sharedPrefs: SharedPrefsWrapper

    /**
     * Must run before execute: the lateinit fields stay empty until inject fills them, and reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }


    public override fun execute(dialog: DialogInterface) {
        val loginName: String? = sharedPrefs.getStringPreference(
            MobileShopPrefKey.LAST_LOGIN_ATTEMPT_USERNAME,
            null
        )
        // Without a stored username nothing is sent and the call returns silently.
        if (loginName != null) {
            scope.launch {
                val request = ResubmitMailRequest(loginName)
                requestHandler.handle(request)
            }
        }
    }
}
