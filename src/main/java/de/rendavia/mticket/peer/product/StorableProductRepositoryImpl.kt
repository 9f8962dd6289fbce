/*
 * Serves category trees, products and the raw product response from a single product request, kept
 * in a cache that every instance shares. Each public method goes through
 * executeProductStorableRequest, which returns the cached response while it is current and
 * otherwise requests products on the IO dispatcher. A fresh response is cached with its timestamp
 * only when its status is OK. Lookups by identifier then scan the product list and convert matches
 * through toBaseProduct.
 */
package de.rendavia.mticket.peer.product

import de.rendavia.mticket.buyticket.category.toModel
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.ProductRequestHandler
import haf.ProductsResponse
import kotlinx.coroutines.withContext
import java.util.Date

class StorableProductRepositoryImpl(
    private val coDispatchers: CoDispatchers,
    private val productRequestHandler: ProductRequestHandler,
) : StorableProductRepository {

    private suspend fun executeProductStorableRequest(): ProductsResponse? = withContext(coDispatchers.io) {
        val cachedResponse = productResponseCache
        if (cachedResponse != null && isCacheUpToDate()) {
            return@withContext cachedResponse
        }
        val response = productRequestHandler.requestProducts() as ApiResult.Success<ProductsResponse>

        // Cache response with timestamp
        updateCache(response = response)
        response.data
    }

    override suspend fun getCategoryTree(): List<TreeNode> {
        val productResponse = executeProductStorableRequest()

        return productResponse?.categories?.map { it.toModel() } ?: emptyList()
    }

    override suspend fun getProduct(identifier: ProductIdentifier): BaseProduct? {
        val productResponse = executeProductStorableRequest()

        return findProduct(identifier, productResponse)
    }

    override suspend fun getProducts(): List<BaseProduct> {
        val productResponse = executeProductStorableRequest()

        return productResponse?.products?.map { it.toBaseProduct() } ?: emptyList()
    }

    override suspend fun getSeasonTicketFromStorableProducts() = executeProductStorableRequest()

    override suspend fun getProducts(products: List<ProductIdentifier>): List<BaseProduct?> {
        val productResponse = executeProductStorableRequest()

        return findProducts(products, productResponse)
    }

    companion object {

        /**
         * Ten minutes in milliseconds. If the cache was updated at time t, it counts as current
         * while t + 600000 is greater than the current time. Before any update it never counts as
         * current.
         */
        private const val MAX_CACHE_TIME = 10 * 60 * 1000L

        /**
         * These live in the companion object, so every repository instance reads and writes the
         * same cached response and timestamp.
         */
        private var productResponseCache: ProductsResponse? = null
        private var lastCacheUpdate : Date? = null

        /**
         * Search for ProductIdentifier item
         */
        private fun findProduct(identifier: ProductIdentifier, productResponse: ProductsResponse?): BaseProduct? {
            productResponse?.products?.forEach { productDto ->
                // Make sure its the correct product
                val prodId = ProductIdentifier.fromDto(productDto.productIdentifier)
                // Each DTO identifier is converted before being compared by equality. The first
                // match in list order is returned. A null response or product list gives null.
                if (prodId == identifier) {
                    return productDto.toBaseProduct()
                }
            }

            return null
        }

        private fun findProducts(products: List<ProductIdentifier>, productResponse: ProductsResponse?) : List<BaseProduct?> {
            // The result has the same size and order as the requested list, with null for each
            // identifier that is not found.
            return products.map { findProduct(it, productResponse) }
        }

        // The cache is valid for ten minutes
        private fun isCacheUpToDate() = lastCacheUpdate?.let { it.time + MAX_CACHE_TIME > System.currentTimeMillis() } ?: false
        /**
         * Returns whether the response was cached. Non-OK codes keep the previous cache and
         * timestamp, although the caller still returns the new data.
         */
        private fun updateCache(response: ApiResult.Success<ProductsResponse>) : Boolean {
            if (response.code == HttpResponseStatus.OK) {
                productResponseCache = response.data
                lastCacheUpdate = Date()
                return true
            }
            return false
        }
    }

}
