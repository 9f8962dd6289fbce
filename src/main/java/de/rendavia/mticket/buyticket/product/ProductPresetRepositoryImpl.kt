/*
 * Stores product presets through the DAO, turning each preset's cart product into a JSON string
 * with the shared Gson instance on write and back into a CartProduct on read. Reads are offered as
 * blocking calls that wrap the suspending DAO in runBlocking, while inserting and deleting stay
 * suspending for coroutine callers.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.ProductPreset
import de.rendavia.mticket.peer.product.ProductPresetDao
import de.rendavia.mticket.peer.product.ProductPresetEntity
import kotlinx.coroutines.runBlocking

/**
 * Repository backed by [ProductPresetDao].
 */
class ProductPresetRepositoryImpl(private val productPresetDao: ProductPresetDao) : ProductPresetRepository {

    /**
     * Mapping of [ProductPreset] to [ProductPresetEntity].
     */
    private fun toEntity(productPreset: ProductPreset): ProductPresetEntity = ProductPresetEntity(
        productPreset.identifier,
        GsonUtils.getGson().toJson(
                productPreset.cartProduct
            )
    )

    /**
     * Mapping of [ProductPresetEntity] to [ProductPreset].
     */
    private fun toModel(productPresetEntity: ProductPresetEntity): ProductPreset = ProductPreset(
        productPresetEntity.identifier,
        GsonUtils.getGson().fromJson(
            productPresetEntity.cartProduct,
            CartProduct::class.java
        )
    )

    override suspend fun deleteAll() {
        productPresetDao.deleteAll()
    }

    override fun getAllBlocking(): List<ProductPreset> {
        // runBlocking holds the calling thread until the DAO query returns, and every row is then
        // decoded from JSON by toModel.
        return runBlocking {
            productPresetDao.getAll().map(::toModel)
        }
    }

    override fun getBlocking(identifier: String): ProductPreset? {
        return runBlocking {
            // A missing row gives null without calling toModel.
            productPresetDao.getProductPreset(identifier)?.let(::toModel)
        }
    }

    /**
     * Each preset is encoded to JSON before the DAO call, so n presets become n entities in the
     * same order.
     */
    override suspend fun insertAll(list: List<ProductPreset>) {
        productPresetDao.insertAll(list.map(::toEntity))
    }
}
