package de.talnolor.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import talnolor.PushLineRepository
import talnolor.SubscriptionSyncCallback
import talnolor.SubscriptionSyncTask

/**
 * Receives the push message that tells this device a server has news for it (the broadcast a
 * messaging service delivers; extra "type": "line" for line push, anything else for the
 * subscriptions): fetches the messages and shows the new ones as notifications.
 */
class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (intent.getStringExtra("type") == "line") {
                    PushLineRepository.fetchPushLineList(PushLineRepository(app, IgnoringListener))
                } else {
                    SubscriptionSyncTask(app, null).execute(SubscriptionSyncCallback(), false)
                }
            } catch (e: Exception) {
                // the messages come again with the next push or start
            } finally {
                pending.finish()
            }
        }
    }

    private object IgnoringListener : PushLineRepository.Listener {
        override fun onSubscribed(lineId: String) {}

        override fun onUnsubscribed(subscriptionIds: List<String>) {}

        override fun onError(message: String?) {}
    }
}
