package de.rendavia.mticket.tracking

import android.content.Context
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapper
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl
import de.rendavia.mticket.common.FormatUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances are only created through the companion factory methods.
 */
class TrackingProduct private constructor(
    val identifier: String,
    val origin: String,
    val name: String,
    val categories: List<String>,
    private val deliveryMethod: String,
    val price: String?,
    val currency: String?,
    private val startLocation: String,
) {
    interface TrackingProductLoadedCallback {
        fun onTrackingProductLoaded(trackingProduct: TrackingProduct)
    }

    interface TrackingProductListLoadedCallback {
        fun onTrackingProductListLoaded(trackingProductList: List<TrackingProduct?>?)
    }

    override fun toString(): String {
        // An empty startLocation means no location is known, so the field is left out of the
        // string entirely.
        val startLocationString = if ("" != startLocation) ", startLocation=' $startLocation'" else ""
        return ("TrackingProduct{"
                + "identifier='" + identifier
                + "', orgin='" + origin
                + "', name='" + name
                + "', categories='" + categories
                + "', delivery_method='" + deliveryMethod
                + "', price=" + price
                + ", currency='" + currency
                + "'" + startLocationString
                + "}")
    }

    companion object {
        /**
         * @param cartProduct The product you want the TrackingProduct to be made of.
         * @param context     The application context.
         * @param callback    The Tracker Callback to push the converted TrackingProduct back to the UI-Thread.
         */
        @JvmStatic
        fun getTrackingProduct(
            cartProduct: CartProduct,
            context: Context,
            callback: TrackingProductLoadedCallback,
        ) {

            /*
             * Calling a suspending function from a coroutine might block the underlying thread
             * quite significantly. To avoid that use a custom scope that catches this call
             * and moves it to the IO dispatcher, which is designed for IO work and doesn't
             * have large overhead when blocking a thread.
             */
            CoroutineScope(Dispatchers.IO).launch {
                val repository: ProductRepositoryWrapper = ProductRepositoryWrapperImpl(context)
                val trackingProduct: TrackingProduct = getTrackingProduct(cartProduct, repository)
                // The callback is invoked on the main dispatcher, not on the IO thread that did
                // the lookup.
                withContext(Dispatchers.Main) {
                    callback.onTrackingProductLoaded(trackingProduct)
                }
            }
        }

        /**
         * @param productList The products you want the TrackingProduct Array to be made of.
         * @param context     The application context.
         * @param callback    The Tracker Callback to push the converted TrackingProduct Array back to the UI-Thread.
         */
        @JvmStatic
        fun getTrackingProductArray(
            productList: List<CartProduct>,
            context: Context,
            callback: TrackingProductListLoadedCallback,
        ) {

            val trackingProductsList: MutableList<TrackingProduct?> = ArrayList<TrackingProduct?>()
            val repository: ProductRepositoryWrapper = ProductRepositoryWrapperImpl(context)


            /*
             * Calling a suspending function from a coroutine might block the underlying thread
             * quite significantly. To avoid that use a custom scope that catches this call
             * and moves it to the IO dispatcher, which is designed for IO work and doesn't
             * have large overhead when blocking a thread.
             */
            CoroutineScope(Dispatchers.IO).launch {
                // Products are converted one after another, so the list passed to the callback has
                // the same order as productList. An empty productList still reaches the callback,
                // with an empty list.
                for (product in productList) {
                    val trackingProduct: TrackingProduct = getTrackingProduct(product, repository)
                    trackingProductsList.add(trackingProduct)
                }
                // The callback runs on the main dispatcher, only after every product has been
                // converted.
                withContext(Dispatchers.Main) {
                    callback.onTrackingProductListLoaded(trackingProductsList)
                }
            }
        }

        private suspend fun buildTrackingProductIdentifier(
            product: CartProduct,
            repository: ProductRepositoryWrapper,
        ): String {
            val identifier = StringBuilder()

            identifier.append(product.ticketMatchingName)

            val subProducts = product.subProducts
            // Without subproducts the identifier is only the product's own ticketMatchingName.
            if (subProducts == null) {
                return identifier.toString()
            }

            // Subproducts with a null value are skipped without adding a separator. A lookup that
            // finds nothing still adds a segment, so every non-null subproduct adds exactly one
            // "_" part. For example, "A" with subproducts found as "b" and not found gives
            // "A_b_unknown_subproduct".
            for ((_, value) in subProducts) {
                val trackingProduct = value ?: continue
                val productIdentifier = trackingProduct.productIdentifier

                val subProduct: BaseProduct? =
                    (repository.getProductByIdentifier(productIdentifier) as BaseProduct?)
                identifier.append("_")
                if (subProduct != null) {
                    identifier.append(subProduct.ticketMatchingName)
                } else {
                    identifier.append("unknown_subproduct")
                }
            }

            return identifier.toString()
        }

        /**
         * This creates a TrackingProduct from a Product and some variables.
         *
         * @param product    The product to convert into a TrackingProduct.
         * @param repository The ProductRepositoryWrapper to make subitem matching name lookups.
         * @return A ready to use instance of TrackingProduct.
         */
        private suspend fun getTrackingProduct(
            product: CartProduct, repository: ProductRepositoryWrapper
        ): TrackingProduct {

            val identifier: String = buildTrackingProductIdentifier(product, repository)

            // A missing price stays null rather than being formatted.
            var price: String? = null
            if (product.price != null) {
                price = FormatUtils.formatPrice(product.price, '.', 2)
            }

            // Stays empty when the product has no start location. Otherwise it reads "completeName
            // (id)", for example "Central Station (42)".
            var startLocation = ""
            if (product.startLocation != null) {
                startLocation =
                    product.startLocation?.completeName + " (" + product.startLocation?.id + ")"
            }

            // The delivery method is always "mobile" for products built here.
            return TrackingProduct(
                identifier,
                product.origin,
                product.ticketName.orEmpty(),
                product.categories,
                "mobile",
                price,
                product.currency,
                startLocation
            )
        }
    }
}
