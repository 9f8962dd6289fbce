/*
 * Runs each ticket-user lookup in a coroutine on the coDispatchers.io dispatcher, then switches to
 * coDispatchers.main to hand the result to the caller's TicketUserLoadedCallback. Both methods
 * follow the same path and differ only in which repository query they make.
 */
package de.rendavia.mticket.model.ticketuser

import de.rendavia.mticket.fragment.ticketuser.TicketUserLoadedCallback
import de.rendavia.mticket.utils.CoDispatchers
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketUserRepositoryWrapperImpl(
    private val ticketUserRepository: TicketUserRepository,
    private val coDispatchers: CoDispatchers
) : TicketUserRepositoryWrapper {

    override fun get(id: Long, callback: TicketUserLoadedCallback) {
        // launch returns at once, so callers get the user only through the callback and never from
        // this method's return.
        CoroutineScope(coDispatchers.io).launch {
            val loadedUser = ticketUserRepository.get(id)
            // The loaded user goes to the callback unchanged, whatever the repository returned.
            withContext(coDispatchers.main) {
                callback.onTicketUserLoaded(loadedUser)
            }
        }
    }

    override fun getTicketUserByData(data: HashMap<String, String>, callback: TicketUserLoadedCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val loadedUser = ticketUserRepository.getByData(data)
            withContext(coDispatchers.main) {
                callback.onTicketUserLoaded(loadedUser)
            }
        }
    }
}
