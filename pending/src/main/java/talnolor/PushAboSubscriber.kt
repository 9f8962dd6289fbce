/*
 * Runnable that subscribes a connection to navigation push updates. It acts only when option 1 is
 * enabled, the connection has a navigable section and its id is not yet stored; it then builds the
 * abo, marks it as navigation and subscribes it on the main dispatcher, or tells the owner on the
 * UI thread that creation failed.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.push.PushRepository
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PushAboSubscriber(
    val owner: NavigationPersistence,
    val connection: Connection,
    val request: TripRequest?
) : Runnable {
    override fun run() {
        val hasNavAbo = RequestOptionsConfig.instance.isEnabled(1)
        var hasWalkSection = false
        // Sections are scanned only when the subscription state is not NO, a request exists and no
        // connection abo is registered yet.
        if (hasNavAbo && connection.connectionSubscriptionState != SubscriptionState.NO && request != null &&
            !PushRepository.getInstance().hasConnectionAbo(connection)
        ) {
            for (section in connection.sections) {
                if (section.isNavigable()) {
                    hasWalkSection = true
                }
            }
        }

        if (hasWalkSection) {
            val repository = PushRepository.getInstance()
            val id = connection.id
            // A second check against stored abos by id, so an existing entry is never subscribed
            // again.
            if (!repository.dao.contains(id)) {
                val context = owner.context
                val connectionPushAbo = PushAboFactory.createNavigationAbo(context, connection, request)
                if (connectionPushAbo == null) {
                    AppUtils.runOnUiThread { owner.onAboCreationFailed() }
                } else {
                    connectionPushAbo.isNavigationAbo = true
                    val aboManager = PushAboManager(context)
                    val callback = NavigationAboCallback()
                    // Subscription runs on the main dispatcher even though run() may be called
                    // from another thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        aboManager.subscribe(connectionPushAbo, callback)
                    }
                }
            }
        }
    }
}
