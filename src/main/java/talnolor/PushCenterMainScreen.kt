package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.data.push.PushRepository
import de.talnolor.notification.PushNotifications

/**
 * The push centre: the user's subscriptions. Opened from a notification, it shows the messages
 * of the notification's subscription ([ARG_ABO_ID]) on top.
 */
class PushCenterMainScreen : PushSubscriptionsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(de.talnolor.android.R.string.haf_nav_title_push)
        val args = arguments ?: return
        val abo = args.getString(ARG_ABO_ID)?.let { PushRepository.instance.dao.getAbo(it) } ?: return
        if (savedInstanceState == null && args.getString(ARG_ACTION) == PushNotifications.SHOW_SUBSCRIPTION_MESSAGES) {
            arguments = null
            uiHandler.post(ShowAboRunnable(this, abo))
        }
    }

    companion object {
        const val ARG_ABO_ID = "de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId"
        const val ARG_ACTION = "de.talnolor.ui.notification.screen.PushCenterMainScreen.action"
    }
}
