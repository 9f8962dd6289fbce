/*
 * Keeps server and device in step. subscribe saves the subscription locally and posts a change
 * event only after the server call succeeds. unsubscribe deletes the local copy only after its
 * server call returns.
 */
package talnolor

import android.content.Context
import de.talnolor.data.PushAbo
import de.talnolor.data.push.PushRepository
import de.talnolor.utils.livedata.postEvent

/**
 * Subscribes a subscription on the server and keeps it on this device.
 */
class PushAboManager(private val context: Context) {
    interface Callback {
        fun onSubscribed(abo: PushAbo)

        fun onError(message: String?)
    }

    suspend fun subscribe(abo: PushAbo, callback: Callback?) {
        try {
            TalnolorSubscriptionRequest.subscribe(context, abo)
            PushRepository.instance.saveAll(listOf(abo))
            PushEvents.changed.postEvent(abo.id)
            callback?.onSubscribed(abo)
        } catch (e: Exception) {
            // With a callback, the error is only reported by its message. Without one, the
            // exception is rethrown to the caller.
            callback?.onError(e.message)
            if (callback == null) throw e
        }
    }

    suspend fun unsubscribe(abo: PushAbo) {
        val userId = de.talnolor.notification.registration.PushRegistrationHandler.getInstance().getUserId(context)
        TalnolorSubscriptionRequest.unsubscribe(context, userId, abo.id)
        PushRepository.instance.dao.deleteAbo(abo.id)
        PushEvents.changed.postEvent(abo.id)
    }
}
