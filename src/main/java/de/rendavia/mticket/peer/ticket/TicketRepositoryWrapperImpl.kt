/*
 * Wraps a TicketRepository for callback-style callers by running each repository call in a new
 * coroutine on the io dispatcher. Every method returns at once. Deletes by meta and loads by id
 * report back through callbacks switched to the main dispatcher; the other operations give no
 * completion signal.
 */
package de.rendavia.mticket.peer.ticket

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketRepositoryWrapperImpl(context: Context) : TicketRepositoryWrapper {
    @Inject
    lateinit var ticketRepository: TicketRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        // Injection runs here so both lateinit fields are set before any method reads them.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun deleteAll() {
        // Each call builds its own scope with no parent job, so nothing here cancels or awaits the
        // launched work.
        CoroutineScope(coDispatchers.io).launch {
            ticketRepository.deleteAll()
        }
    }

    override fun deleteTemplates(purchaseIds: List<BaseTicketMeta>) {
        CoroutineScope(coDispatchers.io).launch {
            val mappedIds = purchaseIds.map { it.purchaseId }
            ticketRepository.deleteTemplates(mappedIds)
        }
    }

    override fun deleteTickets(ids: List<BaseTicketMeta>, callback: TicketDeleteCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val mappedIds = ids.map { it.purchaseId }
            ticketRepository.deleteByPurchaseIds(mappedIds)

            // The callback runs only after the delete returns; if the delete throws, it is never
            // called.
            withContext(coDispatchers.main) {
                callback.onTicketDeleted()
            }
        }
    }

    override fun getTicketById(id: String, callback: TicketGetCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val res = ticketRepository.getTicketById(id)

            withContext(coDispatchers.main) {
                callback.onTicketLoaded(res)
            }
        }
    }

    override fun insert(ticket: BaseTicket) {
        CoroutineScope(coDispatchers.io).launch {
            ticketRepository.insert(ticket)
        }
    }
}
