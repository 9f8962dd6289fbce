/*
 * Converts top-seller rows from TopSellerDao into BasePersonalTopSeller models and back, turning
 * the JSON text columns into objects with the shared Gson instance. Reads either fetch once or
 * stream the three weight-sorted rows as a Flow that re-maps every emission. Writes convert the
 * whole list first and then hand it to the DAO in one call.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BasePersonalTopSeller
import de.rendavia.mticket.model.product.BaseTopSellerEntity
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.peer.product.TopSellerDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.math.BigDecimal

class TopSellerRepositoryImpl(
    private val dao: TopSellerDao,
) : TopSellerRepository {

    override suspend fun getTopSellerById(id: Int): BasePersonalTopSeller? =
        dao.getById(id)?.toModel()

    /**
     * Takes only the first emission of the DAO's weight-sorted flow, limited to 3, so the result
     * is a one-time snapshot that does not follow later changes.
     */
    override suspend fun getTopThree(): List<BasePersonalTopSeller> =
        dao.getSortedByWeight(3).first().map { it.toModel() }

    override fun getTopThreeAsFlow(): Flow<List<BasePersonalTopSeller>> =
        dao.getSortedByWeight(3).map { list -> list.map { it.toModel() } }

    override suspend fun getAll(): List<BasePersonalTopSeller> = dao.getAll().map { it.toModel() }

    override suspend fun insertAll(list: List<BasePersonalTopSeller>) {
        dao.insertAll(list.map { it.toEntity() })
    }

    override suspend fun deleteAll() {
        dao.deleteAll()
    }

    /**
     * Decodes productIdentifier, parameter and nextAction from JSON, and parses the string weight
     * column into a BigDecimal. A non-numeric weight makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private fun BaseTopSellerEntity.toModel() = BasePersonalTopSeller(
        id,
        name,
        description,
        GsonUtils.getGson().fromJson(
            productIdentifier,
            ProductIdentifier::class.java
        ),
        GsonUtils.getGson().fromJson(
            parameter,
            CartProduct::class.java
        ),
        parameterHash,
        BigDecimal(weight),
        GsonUtils
            .getGson()
            .fromJson(nextAction, TicketAction::class.java)
    )

    private fun BasePersonalTopSeller.toEntity() = BaseTopSellerEntity(
        id = if (personalTopSellerId == -1) 0 else personalTopSellerId,
        name = personalTopSellerName,
        productIdentifier = productIdentifier.serializedJsonString,
        description = personalTopSellerTicketDescription,
        parameter = GsonUtils.getGson().toJson(parameters),
        parameterHash = parametersHash,
        weight = personalTopSellerWeightString,
        nextActionType = ticketAction.action,
        nextAction = GsonUtils.getGson().toJson(ticketAction)
    )
}
