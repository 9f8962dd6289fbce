/*
 * Gives callback-style access to the ticket meta repository for callers that do not use
 * coroutines. The constructor injects the repository and dispatchers from the main component, so
 * both fields are set before any method can run. Each method starts its own coroutine on the IO
 * dispatcher and returns at once. Reading methods then switch to the main dispatcher to hand their
 * result to the given callback, while write-only methods report nothing back.
 */
package de.rendavia.mticket.peer.ticket

import android.content.Context
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wraps the access to the [TicketMetaRepository]: every call runs on the IO dispatcher,
 * and results are delivered to the callbacks on the main dispatcher.
 */
class TicketMetaRepositoryWrapperImpl(context: Context) : TicketMetaRepositoryWrapper {

    @Inject
    lateinit var ticketMetaRepository: TicketMetaRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        // Must run during construction, because the methods below read both lateinit fields, which
        // would throw if injection had not happened yet.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun insertTicket(meta: BaseTicketMeta) {
        CoroutineScope(coDispatchers.io).launch {
            // Only insert guards against failure: any Throwable from the repository is logged with
            // its stack trace under TAG and swallowed, so the caller sees no error.
            try {
                ticketMetaRepository.insert(meta)
            } catch (t: Throwable) {
                LogCat.stackTrace(TAG, t)
            }
        }
    }

    override fun getTicketByPurchaseId(
        id: String,
        callback: TicketMetaGetCallback
    ) {
        CoroutineScope(coDispatchers.io).launch {
            val ticketMeta = ticketMetaRepository.getTicketById(id)
            // The callback receives whatever the repository returned for this id, unchanged.
            withContext(coDispatchers.main) { callback.onTicketMetaLoaded(ticketMeta) }
        }
    }

    override fun getAll(callback: TicketMetaGetAllCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val allTicketMetas = ticketMetaRepository.getAll()
            withContext(coDispatchers.main) { callback.onTicketMetasLoaded(allTicketMetas) }
        }
    }

    override fun getAllSortedByPurchaseTime(callback: TicketMetaGetAllCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val allTicketMetas = ticketMetaRepository.getAllSortedByPurchaseTime()
            withContext(coDispatchers.main) { callback.onTicketMetasLoaded(allTicketMetas) }
        }
    }

    override fun updateTicketMeta(
        meta: BaseTicketMeta,
        callback: TicketMetaUpdateCallback
    ) {
        CoroutineScope(coDispatchers.io).launch {
            val ticketMetaUpdated = ticketMetaRepository.updateTicket(meta)
            withContext(coDispatchers.main) { callback.onTicketMetaUpdated(ticketMetaUpdated) }
        }
    }

    /**
     * Takes no callback, so the caller cannot tell when the batch update has finished.
     */
    override fun updateTicketMetas(list: List<BaseTicketMeta>) {
        CoroutineScope(coDispatchers.io).launch {
            ticketMetaRepository.updateTickets(list)
        }
    }

    override fun deleteByPurchaseIds(
        purchaseIds: List<BaseTicketMeta>,
        callback: TicketMetaDeleteCallback
    ) {
        CoroutineScope(coDispatchers.io).launch {
            // Only the purchase ids reach the repository, so metas with purchase ids A and B
            // become the list [A, B], which is deleted in one call.
            val ids = purchaseIds.map { it.purchaseId }
            val deletedTicketMetas = ticketMetaRepository.deleteByPurchaseId(ids)
            withContext(coDispatchers.main) { callback.onTicketMetaDeleted(deletedTicketMetas) }
        }
    }

    override fun deleteAll() {
        CoroutineScope(coDispatchers.io).launch { ticketMetaRepository.deleteAll() }
    }

    override fun deleteAllLoggedIn() {
        CoroutineScope(coDispatchers.io).launch { ticketMetaRepository.deleteAllLoggedIn() }
    }

    override fun getUnexpiredTickets(
        before: Long,
        callback: TicketMetaGetUnexpiredCallback
    ) {
        CoroutineScope(coDispatchers.io).launch {
            val ticketMetas = ticketMetaRepository.getUnexpiredTickets(before)
            withContext(coDispatchers.main) {
                callback.onUnexpiredTicketMetasLoaded(ticketMetas)
            }
        }
    }

    /**
     * Reports to the same callback method as the overload above, but the repository call takes no
     * cutoff time.
     */
    override fun getUnexpiredTickets(callback: TicketMetaGetUnexpiredCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val ticketMetas = ticketMetaRepository.getUnexpiredTickets()
            withContext(coDispatchers.main) {
                callback.onUnexpiredTicketMetasLoaded(ticketMetas)
            }
        }
    }

    companion object {
        /**
         * Log tag used by insertTicket's error logging.
         */
        private const val TAG = "TicketMetaRepositoryWrapperImpl"
    }
}
