/*
 * Runnable that unregisters the client's observer from its invalidation tracker when run.
 */
package talnolor

import androidx.room.MultiInstanceInvalidationClient

class ObserverRemovalRunnable(private val owner: MultiInstanceInvalidationClient) : Runnable {

    override fun run() {

        owner.invalidationTracker.removeObserver(owner.observer)

    }

}
