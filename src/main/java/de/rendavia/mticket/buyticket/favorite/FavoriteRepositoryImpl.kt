/*
 * Stores favorites through the DAO, converting between the BaseFavorite model and
 * BaseFavoriteEntity rows. Every read passes rows through toModel and every full write goes
 * through toEntity. Both directions use Gson to turn the product identifier and ticket action into
 * JSON strings and back. The cleanup methods load all rows or all products and delete matching
 * favorites by id.
 */
package de.rendavia.mticket.buyticket.favorite

import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteRepositoryImpl(
    private val dao: FavoriteDao,
    private val productRepository: ProductRepository,
) : FavoriteRepository {

    /**
     * A null ticketAction stores a null nextActionType and Gson's JSON for null, which toModel
     * reads back as a null action.
     */
    private fun BaseFavorite.toEntity(): BaseFavoriteEntity = BaseFavoriteEntity(
        id = favoriteId,
        favoriteName = favoriteName,
        productIdentifier = productIdentifier.serializedJsonString,
        productRef = productRef,
        productPath = productPath,
        favoriteFieldSummary = favoriteJsonFieldSummary,
        nextActionType = ticketAction?.action,
        nextAction = GsonUtils.getGson().toJson(ticketAction)
    )

    /**
     * Inside apply, `this` is the new BaseFavorite, so the entity's fields need the this@toModel
     * label or they would resolve to the model's own properties.
     */
    private fun BaseFavoriteEntity.toModel(): BaseFavorite = BaseFavorite().apply {
        favoriteId = this@toModel.id
        setFavoriteName(this@toModel.favoriteName)
        productIdentifier = GsonUtils.getGson().fromJson(this@toModel.productIdentifier, ProductIdentifier::class.java)
        setProductRef(this@toModel.productRef)
        setProductPath(this@toModel.productPath)
        favoriteJsonFieldSummary = this@toModel.favoriteFieldSummary
        ticketAction = GsonUtils.getGson().fromJson(this@toModel.nextAction, TicketAction::class.java)
    }

    override suspend fun getById(id: Int): BaseFavorite? = dao.getById(id)?.toModel()

    override suspend fun getByName(name: String): BaseFavorite? = dao.getByName(name)?.toModel()


    override fun getAllAsFlow(): Flow<List<BaseFavorite>> =
        dao.getAllAsFlow().map { value -> value.map { f -> f.toModel() } }

    override suspend fun getAll(): List<BaseFavorite> = dao.getAll().map { it.toModel() }

    override suspend fun insert(favorite: BaseFavorite): Int {
        // 2: a favorite with this name already exists, 1: inserted
        if (dao.getByName(favorite.favoriteName) != null) {
            return 2
        }
        // Returns 2 before writing when the name is already taken, so the name check must stay
        // ahead of the insert.
        dao.insert(favorite.toEntity())
        return 1
    }

    override suspend fun updateFavorite(
        favorite: BaseFavorite,
        result: SummaryResult,
        cartProduct: CartProduct
    ) {
        // A favorite without an action gets a new internal action first, so the cart product set
        // below has an object to attach to; the passed favorite is changed in place.
        if (favorite.getTicketAction() == null) {
            val ticketActionInternal = TicketActionInternal()
            ticketActionInternal.setAction("PRODUCT_TICKEOS_CREATE_FAVORITE")
            favorite.ticketAction = ticketActionInternal
        }
        favorite.getTicketAction()?.cartProduct = cartProduct
        favorite.toEntity().let {
            // The summary column is filled from result's JSON rather than from the favorite's own
            // favoriteJsonFieldSummary.
            dao.update(
                it.id,
                it.favoriteName,
                it.productIdentifier,
                GsonUtils.getGson().toJson(result),
                it.nextActionType,
                it.nextAction
            )
        }
    }

    override suspend fun renameFavorite(favorite: BaseFavorite) {
        // Only the name column changes; other fields of the favorite are not written.
        dao.updateName(favorite.favoriteId, favorite.favoriteName)
    }

    override suspend fun removeFavorite(favorite: BaseFavorite) {
        dao.deleteById(favorite.favoriteId)
    }


    override suspend fun deleteAll() = dao.deleteAll()

    override suspend fun deleteFavoriteWithTicketUserId(ticketUserId: Long) =
        dao.getAll().map { it.toModel() }
            .filter {
                // A favorite whose summary has no TICKET_USER value yields null, which never
                // equals ticketUserId, so it is kept.
                SummaryResult.fromBaseFavorite(it).values["TICKET_USER"]?.toLong() == ticketUserId
            }
            .forEach { dao.deleteById(it.favoriteId) }


    override suspend fun deleteFavoritesNotMatchingAProduct() =
        dao.deleteFavoritesNotMatchingAProduct(
            productRepository.getAllProducts().map { it.productIdentifier.serializedJsonString }
        )


    override suspend fun deleteFavorite(favorite: BaseFavorite) =
        dao.deleteById(favorite.favoriteId)

}
