/*
 * Observes a lifecycle and, on every start, runs a subscription sync on the IO dispatcher,
 * launched in the owner's lifecycle scope.
 */
package de.talnolor.ui.notification.viewmodel

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import talnolor.SubscriptionSyncCallback
import talnolor.SubscriptionSyncTask

/** Fetches the subscriptions' messages each time the app comes to the front. */
class PushUpdateListener(private val context: Context) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        owner.lifecycleScope.launch(Dispatchers.IO) {
            SubscriptionSyncTask(context, null).execute(SubscriptionSyncCallback(), false)
        }
    }
}
