/*
 * Bridges a suspending product store to callers that cannot suspend. Dependencies are injected
 * when the object is built, and each callback method then starts its own coroutine, fetches on the
 * IO dispatcher and switches to the main dispatcher before invoking the callback. Only the suspend
 * overload of getProductByIdentifier skips this bridging.
 */
package de.rendavia.mticket.buyticket.product

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes the suspending [ProductRepository] to callback-based callers:
 * work runs on the IO dispatcher, results are delivered on the main dispatcher.
 */
class ProductRepositoryWrapperImpl(context: Context) : ProductRepositoryWrapper {
    init {
        // Must run before any method, since the lateinit fields below throw if read while unset.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    @Inject
    lateinit var productRepository: ProductRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    override fun deleteAll() {
        // No Job is returned, so callers cannot wait for or cancel the deletion.
        CoroutineScope(coDispatchers.io).launch {
            productRepository.deleteAll()
        }
    }

    override fun getAllProducts(callback: GetAllProductsCallback) {
        CoroutineScope(coDispatchers.io).launch {
            val products = productRepository.getAllProducts()
            // If the repository call throws, the coroutine ends before this switch and the
            // callback is never invoked.
            withContext(coDispatchers.main) {
                callback.onProductsLoaded(products)
            }
        }
    }

    /**
     * Stays in the caller's coroutine context, so the caller chooses the dispatcher.
     */
    override suspend fun getProductByIdentifier(productIdentifier: ProductIdentifier): BaseProduct? {
        return productRepository.getProductByIdentifier(productIdentifier)
    }

    override fun getProductsByIdentifierList(
        list: List<ProductIdentifier>,
        callback: (List<BaseProduct>?) -> Unit,
    ) {
        CoroutineScope(coDispatchers.io).launch {
            val products = productRepository.getProductListByIdentifierList(list)
            withContext(coDispatchers.main) {
                callback(products)
            }
        }
    }

    override fun getProductByIdentifier(
        identifier: ProductIdentifier,
        callback: GetProductByIdentifierCallback,
    ) {
        CoroutineScope(coDispatchers.io).launch {
            val product = productRepository.getProductByIdentifier(identifier)
            withContext(coDispatchers.main) {
                callback.onProductLoaded(product)
            }
        }
    }

}
