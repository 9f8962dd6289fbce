/*
 * Resumes the coroutine suspended in getValidTicketsList with the ticket collection the library
 * loads. One instance serves one request, since a continuation resumes only once.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.GetTicketsCallback
import de.rendavia.mticket.model.ticket.BaseTicketMeta

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TicketsLoadedAdapter(private val continuation: Continuation<Collection<BaseTicketMeta>>) : GetTicketsCallback {

    override fun onTicketsLoaded(collection: Collection<BaseTicketMeta>) {
        continuation.resume(collection)
    }
}
