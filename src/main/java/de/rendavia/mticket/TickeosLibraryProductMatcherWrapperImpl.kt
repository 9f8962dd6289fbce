package de.rendavia.mticket

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Wrapper implementation for [TickeosLibraryProductMatcherWrapper]. Calls the coroutine on the IO dispatcher
 *
 * @param context used to set up DI
 */
class TickeosLibraryProductMatcherWrapperImpl
    (context: Context) : TickeosLibraryProductMatcherWrapper {

    /**
     * [CoDispatchers] provided by Di
     */
    @Inject
    lateinit var coDispatchers: CoDispatchers

    /**
     * [TickeosLibraryProductMatcher] provided by Di
     */
    @Inject
    lateinit var tickeosLibraryProductMatcher: TickeosLibraryProductMatcher

    init {
        // Injection runs in init, so both lateinit fields are set before any call reaches them.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    /**
     * Search a map between the product external identifier and the base product. Only works for matching names
     *
     * @param product Product that needs to be matched
     * @param callback Configured callback [ProductByMatchingNameCallback]
     */
    override fun getBaseProductByProduct(
        product: TickeosLibraryProduct,
        callback: ProductByMatchingNameCallback
    ) {
        // Each call gets its own scope and no job is kept, so a running lookup cannot be cancelled
        // from here.
        CoroutineScope(coDispatchers.io).launch {
            val matchedProduct = tickeosLibraryProductMatcher.getBaseProductForMatchingProduct(product)
            // Deliver the result on the main dispatcher
            withContext(coDispatchers.main) {
                callback.onProductMatched(matchedProduct)
            }
        }
    }
}
