/*
 * Converts between BaseTicket models and BaseTicketEntity rows and passes reads, inserts and
 * deletions on to TicketDao. Reads map each entity back through toModel, inserts go through
 * toEntity, and deleteAll asks TicketMetaRepository which purchases to clear.
 */
package de.rendavia.mticket.peer.ticket

import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.model.ticket.BaseTicketEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TicketRepositoryImpl(
    private val dao: TicketDao,
    private val ticketMetaRepository: TicketMetaRepository
) : TicketRepository {

    /**
     * Null ids and meta become empty, and the fourth, sixth and seventh columns are always written
     * blank, so they never come back in a round trip.
     */
    private fun toEntity(ticket: BaseTicket) = BaseTicketEntity(
        ticket.ticketId.orEmpty(),
        ticket.purchaseId.orEmpty(),
        ticket.meta.orEmpty(),
        "",
        ticket.template,
        "",
        "",
        ticket.aztecContent
    )

    /**
     * Copies only five fields back, so the blank entity columns are dropped.
     */
    private fun toModel(entity: BaseTicketEntity) = BaseTicket().apply {
        ticketId = entity.ticketId
        purchaseId = entity.purchaseId
        meta = entity.meta
        template = entity.template
        aztecContent = entity.aztecContent
    }

    override fun getTicketByIdAsFlow(id: String): Flow<BaseTicket?> {
        return dao.getTicketByIdAsFlow(id).map { entity ->
            entity?.let { toModel(it) }
        }
    }

    override suspend fun getTicketById(ticketId: String): BaseTicket? {
        return dao.getTicketById(ticketId)?.let { toModel(it) }
    }

    override suspend fun deleteTemplates(templates: List<String>): Int {
        // Adds up the counts from each per-template delete, so two templates removing 2 and 3 rows
        // return 5. An empty list returns 0.
        var lines = 0
        templates.forEach { template ->
            lines += dao.deleteTemplate(template)
        }
        return lines
    }

    override suspend fun deleteByPurchaseIds(purchaseIds: List<String>): Int {
        return dao.deleteByPurchaseIds(purchaseIds)
    }

    override suspend fun insert(ticket: BaseTicket) {
        dao.insert(toEntity(ticket))
    }

    // Removes the tickets of anonymous purchases only
    override suspend fun deleteAll() {
        // Purchase ids come from every meta entry flagged isAnonymous, so with none flagged the
        // dao gets an empty list.
        dao.deleteAll(
            ticketMetaRepository.getAll().filter { it.isAnonymous }.map { it.purchaseId }
        )
    }

    override suspend fun deleteAztecContent(purchaseIds: List<String>) {
        // Makes one dao call per purchase id and reports no count.
        purchaseIds.forEach {
            dao.deleteAztecContent(it)
        }
    }
}
