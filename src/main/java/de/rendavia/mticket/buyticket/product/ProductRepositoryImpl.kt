/*
 * Stores products in a local DAO as flat entities and turns them back into BaseProduct models, so
 * every read goes through toModel and every write through a toEntity overload. Structured fields
 * such as the identifier, the process change relation, the layout blocks and the next action are
 * kept as JSON strings and parsed with the shared Gson instance. Lookups by identifier therefore
 * query with the identifier's serialized JSON string, which has to match the string written at
 * insert time. The Flow-returning reads re-map each list the DAO emits, while the suspend reads
 * return a single result.
 */
package de.rendavia.mticket.buyticket.product

import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.BaseProductDao
import de.rendavia.mticket.model.product.BaseProductEntity
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction
import haf.ProductDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.time.ZoneOffset
import java.util.Date

class ProductRepositoryImpl(
    private val dao: BaseProductDao,
    private val networkTimeUtils: NetworkTimeUtils
) : ProductRepository {

    /**
     * Gson needs this captured generic type to rebuild a string-to-string HashMap, because a plain
     * class token would lose the type arguments to erasure.
     */
    private val typeProcessChangeRelationHashMap =
        object : TypeToken<HashMap<String?, String?>?>() {}.type

    /**
     * Captured generic list type used to parse the stored blocks JSON back into BaseLayoutBlock
     * items.
     */
    private val typeBaseLayoutBlockList = object : TypeToken<ArrayList<BaseLayoutBlock?>?>() {}.type

    override suspend fun deleteAll() {
        dao.deleteAll()
    }

    override suspend fun getAllProducts(): List<BaseProduct> {
        // Takes only the first list emitted by the flow, giving a one-time snapshot of all stored
        // products.
        return getAllProductsAsFlow().first()
    }

    override fun getAllProductsAsFlow(): Flow<List<BaseProduct>> {
        return dao.getAll().map {
            it.map {
                toModel(it)
            }
        }
    }

    override suspend fun getProductByIdentifier(identifier: ProductIdentifier): BaseProduct? {
        // Yields null when no row has this serialized identifier.
        return dao.getByProductIdentifier(identifier.serializedJsonString)?.let {
            toModel(it)
        }
    }

    override suspend fun getProductListByIdentifierList(
        list: List<ProductIdentifier>
    ): List<BaseProduct> {
        // The DAO returns rows in its own order, so the result is sorted afterwards by each
        // product's position in the caller's list. For example, input [B, A] with rows returned as
        // [A, B] gives indices A=1 and B=0, so the result is [B, A]. A product whose identifier is
        // not found in the list gets index -1 and sorts first. For duplicate identifiers, indexOf
        // uses the first occurrence.
        return dao.getProductsByIdentifierList(list.map {
            it.serializedJsonString
        })
            .map {
                toModel(it)
            }
            .sortedBy { product ->
                list.indexOf(product.getProductIdentifier())
            }
    }

    override fun getProductListByIdentifierListAsFlow(
        identifierList: List<ProductIdentifier>
    ): Flow<List<BaseProduct>> {
        // Unlike the suspend variant, this keeps whatever order the DAO emits and does not
        // re-sort.
        return dao.getProductsByIdentifierListAsFlow(
            identifierList.map {
                it.serializedJsonString
            }
        ).map {
            it.map {
                toModel(it)
            }
        }
    }

    override suspend fun getProductsByMatchingName(query: String): List<BaseProduct> {
        // Passes the current network time to the DAO together with the query.
        return dao.getProductsByMatchingName(query, networkTimeUtils.networkTime).map {
            toModel(it)
        }
    }

    override suspend fun replaceAllDto(list: List<ProductDto>) {
        // Every DTO is converted with toEntity(dto) before the whole list is handed to the DAO's
        // replaceList.
        dao.replaceList(list.map { toEntity(it) })
    }

    /**
     * The inverse of the entity mapping: JSON columns are parsed with Gson, stored epoch
     * milliseconds become Date objects, and scalar columns are copied as they are.
     */
    fun toModel(entity: BaseProductEntity): BaseProduct {
        return BaseProduct().apply {
            productIdentifier =
                GsonUtils.getGson().fromJson(entity.productIdentifier, ProductIdentifier::class.java)
            ticketName = entity.ticketName
            ticketMatchingName = entity.ticketMatchingName
            ticketDescription = entity.ticketDescription
            ticketDescriptionHtml = entity.ticketDescriptionHtml
            // A null sale date column stays null, and a non-null one is read as epoch
            // milliseconds.
            saleDateFrom = entity.saleDateFrom?.let { Date(it) }
            saleDateTo = entity.saleDateTo?.let { Date(it) }
            isAnonymous = entity.anonymous
            isUnsaleable = entity.unsaleable
            instantlyValidityHint = entity.instantValidityHint
            divergentPriceHint = entity.divergentPriceHint
            isPurchasableViaTimetable = entity.purchasableViaTimetable
            externalId = entity.externalId
            isStorableAsFavorite = entity.storableAsFavorite
            processChangeRelation = GsonUtils.getGson()
                .fromJson(entity.processChangeRelation, typeProcessChangeRelationHashMap)

            // Authentication is set through its setter method, which matches the
            // needsAuthentication() getter used in toEntity.
            setNeedsAuthentication(entity.needsAuthentication)
            semesterType = entity.semesterType
            startingPriceString = entity.startingPrice
            currency = entity.currency
            layoutBlocks = GsonUtils.getGson().fromJson(entity.blocks, typeBaseLayoutBlockList)
            nextAction =
                GsonUtils.getGson().fromJson(entity.nextAction, NextAction::class.java)
            isTicketSecurityEnabled = entity.ticketSecurityEnabled
            isTicketSecurityFallback = entity.ticketSecurityFallback
            isContingentRequestRequired = entity.contingentRequestRequired
        }
    }


    /**
     * Writes the model back in the same column format that toModel reads. Dates are stored as
     * Date.time epoch milliseconds, and structured fields are written as Gson JSON.
     */
    fun toEntity(product: BaseProduct): BaseProductEntity {
        return BaseProductEntity(
            productIdentifier = product.productIdentifier.serializedJsonString,
            ticketName = product.ticketName,
            ticketMatchingName = product.ticketMatchingName,
            ticketDescription = product.ticketDescription,
            ticketDescriptionHtml = product.ticketDescriptionHtml,
            saleDateFrom = product.saleDateFrom?.time,
            saleDateTo = product.saleDateTo?.time,
            anonymous = product.isAnonymous,
            unsaleable = product.isUnsaleable,
            instantValidityHint = product.instantlyValidityHint,
            divergentPriceHint = product.divergentPriceHint,
            purchasableViaTimetable = product.isPurchasableViaTimetable,
            externalId = product.externalId,
            storableAsFavorite = product.isStorableAsFavorite,
            processChangeRelation = GsonUtils.getGson().toJson(product.processChangeRelation),
            needsAuthentication = product.needsAuthentication(),
            semesterType = product.semesterType,
            startingPrice = product.startingPriceString,
            currency = product.currency,
            blocks = GsonUtils.getGson().toJson(product.layoutBlocks),
            nextAction = GsonUtils.getGson().toJson(product.nextAction),
            ticketSecurityEnabled = product.isTicketSecurityEnabled,
            ticketSecurityFallback = product.isTicketSecurityFallback,
            contingentRequestRequired = product.isContingentRequestRequired
        )
    }

    /**
     * Builds an entity from a network DTO. Blocks are converted with BaseLayoutBlock.fromDto
     * before serialization, the starting price is stored through toString(), and a null
     * ticket-security flag becomes false.
     */
    fun toEntity(dto: ProductDto): BaseProductEntity {
        // The identifier is serialized with Gson here, while the model path uses
        // serializedJsonString. Identifier lookups only find these rows when the two strings are
        // equal. nextAction is stored through toString() rather than Gson, although toModel parses
        // that column with Gson.
        return BaseProductEntity(
            productIdentifier = GsonUtils.getGson().toJson(dto.productIdentifier),
            ticketName = dto.ticketName,
            ticketMatchingName = dto.ticketMatchingName,
            ticketDescription = dto.ticketDescription,
            ticketDescriptionHtml = dto.ticketDescriptionHtml,
            saleDateFrom = dto.saleDateFrom?.let {
                // The DTO date-time has no zone of its own and is read as UTC, then converted to
                // epoch milliseconds. For example, one second after the epoch at UTC gives 1000.
                it.toInstant(ZoneOffset.UTC).toEpochMilli()
            },
            saleDateTo = dto.saleDateTo?.let {
                // Uses the same UTC conversion as saleDateFrom, so both bounds are on the same
                // time scale.
                it.toInstant(ZoneOffset.UTC).toEpochMilli()
            },
            anonymous = dto.anonymous,
            unsaleable = dto.unsaleable,
            instantValidityHint = dto.instantValidityHint,
            divergentPriceHint = dto.divergentPriceHint,
            purchasableViaTimetable = dto.purchasableViaTimetable,
            externalId = dto.externalId,
            storableAsFavorite = dto.storableAsFavorite,
            processChangeRelation = GsonUtils.getGson().toJson(dto.processChangeRelation),
            needsAuthentication = dto.needsAuthentication,
            semesterType = dto.semesterType,
            startingPrice = dto.startingPrice?.toString(),
            currency = dto.currency,
            blocks = GsonUtils.getGson()
                .toJson(dto.blocks.map { BaseLayoutBlock.fromDto(it) }),
            nextAction = dto.nextAction.toString(),
            ticketSecurityEnabled = dto.ticketSecurityEnabled ?: false,
            ticketSecurityFallback = dto.ticketSecurityFallback ?: false,
            contingentRequestRequired = dto.contingentRequestRequired
        )
    }
}
