/*
 * Converts ticket metadata between the BaseTicketMeta model and the DAO's TicketMetaEntity rows,
 * storing the action list and the activation as Gson JSON strings. Every read passes through
 * toModel and every write through toEntity, so a new field has to be added to both. Time-dependent
 * queries are re-run from a ticker flow that emits the current time on collection and then once a
 * minute, and flatMapLatest drops the previous query whenever a new timestamp arrives. Most
 * members suspend, but deleteAllLoggedIn blocks its calling thread instead.
 */
package de.rendavia.mticket.peer.ticket

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.activation.Activation
import de.rendavia.mticket.utils.CoDispatchers
import de.rendavia.mticket.utils.TimeProvider
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import java.util.Date
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TicketMetaRepositoryImpl(
    private val dao: TicketMetaDao,
    private val coDispatchers: CoDispatchers,
    private val timeProvider: TimeProvider
) : TicketMetaRepository {

    /**
     * Built with TypeToken because Gson can't see the element type of a generic list at runtime,
     * and without it the JSON entries would not be read back as TicketAction objects.
     */
    private val actionListType = object : TypeToken<ArrayList<TicketAction>>() {}.type

    /**
     * Emits the current time right when a subscription happens and then again every minute.
     */
    private fun minuteTriggerFlow(): Flow<Long> = flow {
        // The loop runs until the collector cancels, and delay is the point where that
        // cancellation takes effect.
        while (true) {
            emit(timeProvider.getTime())
            delay(1.minutes)
        }
    }.flowOn(coDispatchers.default)

    /**
     * Price and VAT are stored as their toString text and the return-trip dates as epoch
     * milliseconds, and null values stay null through the safe calls.
     */
    private fun toEntity(ticketMeta: BaseTicketMeta): TicketMetaEntity {
        val nextActionString = GsonUtils.getGson().toJson(ticketMeta.getTicketActions())
        val activationString = GsonUtils.getGson().toJson(ticketMeta.getActivation())
        // The arguments are positional, so their order must match the TicketMetaEntity constructor
        // exactly, or values land in the wrong columns.
        return TicketMetaEntity(
            ticketMeta.getMetaId(),
            ticketMeta.getPurchaseId(),
            ticketMeta.getTitle(),
            ticketMeta.getDescription(),
            ticketMeta.isAnonymous(),
            ticketMeta.getCustomerCode(),
            ticketMeta.getValidityBegin(),
            ticketMeta.getValidityEnd(),
            ticketMeta.getDisplayValidEnd(),
            ticketMeta.getDisplayTicketTemplateEnd(),
            ticketMeta.getValidDatetimeString(),
            ticketMeta.getPurchaseDatetime(),
            ticketMeta.getDistributionMethod(),
            nextActionString,
            ticketMeta.getPrice()?.toString(),
            ticketMeta.getVat()?.toString(),
            ticketMeta.getCurrency(),
            ticketMeta.getDeviceIdentifier(),
            activationString,
            ticketMeta.getReturnTripValidityBegin()?.time,
            ticketMeta.getReturnTripValidityEnd()?.time,
            ticketMeta.hasTemplate(),
            ticketMeta.isLoading(),
            ticketMeta.hasDownloadError(),
            ticketMeta.isTicketSecurityEnabled(),
            ticketMeta.isTicketSecurityFallback()
        )
    }

    /**
     * Reverses toEntity field by field, so the price and VAT text goes back through the string
     * setters.
     */
    private fun toModel(ticketMetaEntity: TicketMetaEntity): BaseTicketMeta {
        val model = BaseTicketMeta()
        model.setMetaId(ticketMetaEntity.metaId)
        model.setPurchaseId(ticketMetaEntity.purchaseId)
        model.setTitle(ticketMetaEntity.title)
        model.setDescription(ticketMetaEntity.description)
        model.setAnonymous(ticketMetaEntity.anonymous)
        model.setCustomerCode(ticketMetaEntity.customerCode)
        model.setValidityBegin(ticketMetaEntity.validityBegin)
        model.setValidityEnd(ticketMetaEntity.validityEnd)
        model.setDisplayValidEnd(ticketMetaEntity.displayValidityEnd)
        model.setDisplayTicketTemplateEnd(ticketMetaEntity.displayTicketTemplateEnd)
        model.setValidDatetimeString(ticketMetaEntity.validDateTime)
        model.setPurchaseDatetime(ticketMetaEntity.purchaseTimestamp)
        model.setDistributionMethod(ticketMetaEntity.distributionMethod)
        // Deserializes with actionListType, so the result is an ArrayList of TicketAction.
        model.setTicketActions(
            GsonUtils.getGson().fromJson(
                ticketMetaEntity.nextActions,
                actionListType
            )
        )
        model.setPriceString(ticketMetaEntity.price)
        model.setVatString(ticketMetaEntity.vat)
        model.setCurrency(ticketMetaEntity.currency)
        model.setDeviceIdentifier(ticketMetaEntity.deviceIdentifier)
        model.setActivation(
            GsonUtils.getGson().fromJson(
                ticketMetaEntity.activation,
                Activation::class.java
            )
        )
        // A stored millisecond count such as 1500 becomes Date(1500), and a null column leaves the
        // return-trip begin null.
        model.setReturnTripValidityBegin(ticketMetaEntity.returnTripValidityBegin?.let {
            Date(
                it.toLong()
            )
        })
        model.setReturnTripValidityEnd(ticketMetaEntity.returnTripValidityEnd?.let {
            Date(
                it.toLong()
            )
        })
        model.setTemplate(ticketMetaEntity.hasTemplate)
        model.setLoading(ticketMetaEntity.loading)
        model.setDownloadError(ticketMetaEntity.hasDownloadError)
        model.setTicketSecurityEnabled(ticketMetaEntity.ticketSecurityEnabled)
        model.setTicketSecurityFallback(ticketMetaEntity.ticketSecurityFallback)
        return model
    }

    override suspend fun deleteAll() {
        dao.deleteAll()
    }

    override fun deleteAllLoggedIn() {
        // runBlocking holds the calling thread until the DAO delete finishes.
        runBlocking {
            dao.deleteAllLoggedIn()
        }
    }

    /**
     * Returns the DAO's count of deleted rows.
     */
    override suspend fun deleteByPurchaseId(purchaseIds: List<String>): Int =
        dao.deleteByPurchaseId(purchaseIds)

    override suspend fun getAll(): List<BaseTicketMeta> =
        dao.getAll().map(::toModel)

    override suspend fun getAllSortedByPurchaseTime(): List<BaseTicketMeta> =
        dao.getAllSortedByPurchaseTime().map(::toModel)

    override suspend fun getAnonymousTickets(): List<BaseTicketMeta> =
        dao.getAnonymousTickets().first().map(::toModel)

    override fun getAnonymousTicketsAsFlow(): Flow<List<BaseTicketMeta>> =
        dao.getAnonymousTickets().map { it.map(::toModel) }

    /**
     * On each tick the DAO flow is queried again with the new timestamp; anonymous passes an extra
     * true, otherwise the single-argument overload is used.
     */
    override fun getExpiredTicketsAsFlow(anonymous: Boolean): Flow<List<BaseTicketMeta>> =
        minuteTriggerFlow().flatMapLatest { timestamp ->
            (if (anonymous) dao.getExpiredTickets(timestamp, true) else dao.getExpiredTickets(timestamp))
                .map { it.map(::toModel) }
        }

    override suspend fun getMaximumValidityEnd(): Long? = dao.getMaximumValidityEnd()

    /**
     * combine emits again whenever either DAO flow emits, and each new minute tick replaces both
     * queries.
     */
    override fun getNewestTicketsAsFlow(limit: Int): Flow<List<BaseTicketMeta>> =
        minuteTriggerFlow().flatMapLatest { timestamp ->
            combine(
                dao.getValidTickets(timestamp, limit),
                dao.getFutureTickets(timestamp, limit)
            ) { unexpired, future ->
                val tickets = mutableListOf<BaseTicketMeta>()
                tickets.addAll(unexpired.map(::toModel))
                // Future tickets only fill the room left by valid ones; if the valid list already
                // has limit entries, the future list is ignored.
                if (tickets.size < limit) {
                    tickets.addAll(future.map(::toModel))
                    // Example: limit 5 with 3 valid and 4 future gives 7 entries, trimmed to the 3
                    // valid plus the first 2 future.
                    if (tickets.size > limit) {
                        // Clearing the subList view removes the trailing entries from tickets in
                        // place.
                        tickets.subList(limit, tickets.size).clear()
                    }
                }
                tickets
            }
        }

    override suspend fun getTicketById(purchaseId: String): BaseTicketMeta? =
        dao.getTicketByPurchaseId(purchaseId)?.let(::toModel)

    override fun getTicketByIdAsFlow(purchaseId: String): Flow<BaseTicketMeta?> =
        dao.getTicketByPurchaseIdAsFlow(purchaseId).map { it?.let(::toModel) }

    override suspend fun getTicketsByIds(purchaseIds: List<String>): List<BaseTicketMeta> =
        dao.getTicketsByPurchaseIds(purchaseIds).map(::toModel)

    override suspend fun getUnexpiredTickets(): List<BaseTicketMeta> =
        dao.getUnexpiredTickets(timeProvider.getTime()).first().map(::toModel)

    override suspend fun getUnexpiredTickets(atTimestamp: Long): List<BaseTicketMeta> =
        dao.getUnexpiredTickets(timeProvider.getTime(), atTimestamp).map(::toModel)

    override fun getUnexpiredTicketsAsFlow(anonymous: Boolean): Flow<List<BaseTicketMeta>> =
        minuteTriggerFlow().flatMapLatest { timestamp ->
            if (anonymous) dao.getUnexpiredTickets(timestamp, true) else dao.getUnexpiredTickets(timestamp)
        }.map { it.map(::toModel) }

    /**
     * Loads and converts every anonymous ticket only to test whether the list is empty.
     */
    override suspend fun hasAnonymousTickets(): Boolean = getAnonymousTickets().isNotEmpty()

    override suspend fun insert(ticketMeta: BaseTicketMeta) {
        dao.insert(toEntity(ticketMeta))
    }

    override suspend fun update(
        purchaseId: String,
        hasTemplate: Boolean,
        hasDownloadError: Boolean,
        isLoading: Boolean
    ) {
        dao.update(purchaseId, hasTemplate, hasDownloadError, isLoading)
    }

    override suspend fun updateTicket(ticketMeta: BaseTicketMeta): Boolean =
        updateTickets(listOf(ticketMeta)) == 1

    override suspend fun updateTickets(ticketMetas: List<BaseTicketMeta>): Int =
        dao.update(ticketMetas.map(::toEntity))
}
