/*
 * Syncs in one pass: reads the user id and the stored subscriptions, asks the server for their
 * details, and turns every message into a PushEvent. It saves those events and notifies for the
 * ones not stored before. Any exception goes to onError. Otherwise onSynced gets the fresh events,
 * which is an empty list when there is no user or no subscription.
 */
package talnolor

import android.content.Context
import de.talnolor.data.PushEvent
import de.talnolor.data.push.PushRepository
import de.talnolor.notification.PushNotifications
import de.talnolor.notification.registration.PushRegistrationHandler

/** Hears how a sync of the subscriptions ended. */
open class SubscriptionSyncCallback {
    open fun onSynced(newEvents: List<PushEvent>) {}

    open fun onError(message: String?) {}
}

/**
 * Brings the stored subscriptions up to date with the timetable server: the messages it sent for
 * each become the subscription's events; new ones are shown as notifications unless [silent].
 */
class SubscriptionSyncTask(private val context: Context, private val activity: BaseActivity?) {
    suspend fun execute(callback: SubscriptionSyncCallback, silent: Boolean) {
        try {
            val repository = PushRepository.instance
            val userId = PushRegistrationHandler.getInstance().getUserId(context)
            val abos = repository.dao.getAllAbos()
            if (userId == null || abos.isEmpty()) return callback.onSynced(emptyList())
            val details = TalnolorSubscriptionRequest.getSubscriptionDetails(context, userId, abos.map { it.id })
            // Stored events are keyed as subscriptionId/eventId; for example, subscription 7 with
            // message 3 gives "7/3". An event already stored keeps its isNew flag, and a new one
            // starts as new.
            val known = abos.flatMap { repository.dao.getEvents(it.id) }.associateBy { it.aboId + "/" + it.id }
            val events = details?.statuses.orEmpty().flatMap { status ->
                status.events.map { event ->
                    val id = status.subscrId.toString()
                    PushEvent(id, event.id, event.text, event.time, known["$id/${event.id}"]?.isNew ?: true)
                }
            }
            repository.save(events)
            // Fresh means not stored before this sync. When silent, no notification is shown, but
            // the callback still receives these events.
            val fresh = events.filter { known[it.aboId + "/" + it.id] == null }
            if (!silent) {
                for (event in fresh) {
                    PushNotifications.show(context, PushNotifications.SHOW_SUBSCRIPTION_MESSAGES, event.aboId, null, event.text)
                }
            }
            callback.onSynced(fresh)
        } catch (e: Exception) {
            callback.onError(e.message)
        }
    }
}
