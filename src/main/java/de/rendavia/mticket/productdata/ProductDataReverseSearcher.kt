/*
 * Turns the user's unexpired tickets into purchase records in one of two shapes. The full shape
 * carries product, tariff level and comfort level matching names. The simple shape carries the
 * identifier of a matching product preset. Both public entry points load ticket metadata on
 * Dispatchers.IO and skip tickets without a rebuy cart product. They fill the shared fields
 * through fillBaseData and fillTicketData, then pass the collection to the callback on
 * Dispatchers.Main. No state is kept between calls; each call reads the repositories reached
 * through MainComponentLocator.
 */
package de.rendavia.mticket.productdata

import android.content.Context

import com.google.gson.JsonParseException

import de.rendavia.mticket.GetValidPurchasesWithDataCallback
import de.rendavia.mticket.GetValidPurchasesWithSimpleDataCallback
import de.rendavia.mticket.TICKeosMobileShopLocation
import de.rendavia.mticket.TICKeosMobileShopPurchaseWithProductData
import de.rendavia.mticket.TICKeosMobileShopPurchaseWithSimpleProductData
import de.rendavia.mticket.fragment.debug.BaseProductData
import de.rendavia.mticket.buyticket.product.ProductPresetRepositoryWrapper
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.ticket.BaseTicketMeta

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * \brief This class is responsible for returning already purchased products.
 */
class ProductDataReverseSearcher {

    companion object {

        /**
         * Role values are compared against BaseLayoutField.role in fillSubProducts; the tariff
         * level role and the tariff group role both set the tariff level identifier.
         */
        private const val ROLE_TARIFF_LEVEL = "tariffLevel"
        private const val ROLE_COMFORT_LEVEL = "comfortLevel"
        private const val ROLE_TARIFF_GROUP = "tarifgruppe"
        /**
         * Every purchase is reported with quantity 1, whatever the ticket holds.
         */
        private const val QUANTITY_DEFAULT = 1

        @JvmStatic
        fun getValidPurchasesWithProductDataAsync(context: Context,
                                                  callback: GetValidPurchasesWithDataCallback<TICKeosMobileShopPurchaseWithProductData>) {
            // A fresh scope is created on each call; the callback runs on the main thread only
            // after every ticket has been processed.
            CoroutineScope(Dispatchers.IO).launch {
                val products: Collection<TICKeosMobileShopPurchaseWithProductData> =
                    getValidPurchasesWithProductData(context)
                withContext(Dispatchers.Main) {
                    callback.onValidPurchasesLoaded(products)
                }
            }
        }

        /**
         * Same flow as the full variant, but it builds simple records keyed by preset identifier.
         */
        @JvmStatic
        fun getValidPurchasesWithSimpleProductDataAsync(context: Context,
                                                        callback: GetValidPurchasesWithSimpleDataCallback<TICKeosMobileShopPurchaseWithSimpleProductData>) {
            CoroutineScope(Dispatchers.IO).launch {
                val products: Collection<TICKeosMobileShopPurchaseWithSimpleProductData> =
                    getValidPurchasesWithSimpleProductData(context)
                withContext(Dispatchers.Main) {
                    callback.onValidPurchasesLoaded(products)
                }
            }
        }

        /**
         * Validity begin, price and currency come from the ticket meta; zones and locations come
         * from the cart product. A null location leaves its setter uncalled.
         */
        private fun fillBaseData(data: BaseProductData,
                                 cartProduct: CartProduct,
                                 meta: BaseTicketMeta) {
            data.setTMSValidityBegin(meta.validityBegin)
            data.setTMSPrice(meta.price)
            data.setTMSCurrency(meta.currency)
            data.setTMSTariffZoneIdentifiers(cartProduct.zones)
            data.setTMSQuantity(QUANTITY_DEFAULT)
            cartProduct.startLocation?.let {
                data.setTMSStartLocation(ShopLocation(it))
            }
            // Via locations keep their order, each wrapped as a ShopLocation in a new ArrayList.
            cartProduct.viaLocations?.let { viaLocations ->
                data.setTMSViaLocations(
                    ArrayList<TICKeosMobileShopLocation>(viaLocations.map { location -> ShopLocation(location) }))
            }
            cartProduct.destinationLocation?.let {
                data.setTMSDestinationLocation(ShopLocation(it))
            }
        }

        /**
         * For each sub-product category, finds the parent product's layout field with the same
         * name and lets its role choose which identifier receives the sub-product's matching name.
         * If two categories carry a tariff role, the one iterated last wins. A sub-product missing
         * from the repository writes null. A category with no matching field writes nothing.
         */
        private suspend fun fillSubProducts(data: ProductData,
                                            cartProduct: CartProduct,
                                            productRepository: ProductRepository,
                                            product: BaseProduct) {
            val subProducts: Map<String, CartProduct> = cartProduct.subProducts ?: emptyMap()
            for ((category, value) in subProducts) {
                val subproductIdentifier = value.productIdentifier
                val subproduct = productRepository.getProductByIdentifier(subproductIdentifier)
                var subproductField: BaseLayoutField? = null
                // The loop does not break, so when several fields share the category name the last
                // one is used.
                for (field in product.subProductFields) {
                    if (field.name == category) {
                        subproductField = field
                    }
                }
                subproductField?.let {
                    if (it.role == ROLE_TARIFF_LEVEL || it.role == ROLE_TARIFF_GROUP) {
                        data.tmsTariffLevelIdentifier = subproduct?.ticketMatchingName
                    } else if (it.role == ROLE_COMFORT_LEVEL) {
                        data.tmsComfortLevelIdentifier = subproduct?.ticketMatchingName
                    }
                }
            }
        }

        /**
         * Date(Long) treats validityEnd as milliseconds since the epoch.
         */
        private fun fillTicketData(settable: TicketDataSettable, meta: BaseTicketMeta) {
            settable.setTMSTicketName(meta.title)
            settable.setTMSPurchaseId(meta.purchaseId)
            settable.setTMSValidityEnd(Date(meta.validityEnd))
            settable.setTMSDescription(meta.description)
        }

        /**
         * Returns the identifier of the first preset whose product identifier matches and whose
         * sub-products all match. Returns an empty string when no preset qualifies.
         */
        private fun getProductPresetIdentifierByCartProduct(context: Context, cartProduct: CartProduct): String {
            var productPresetIdentifier = ""
            // Presets are loaded on every call, which happens once per ticket in the simple
            // variant.
            val productPresets = ProductPresetRepositoryWrapper(context).all
            for (whitelistedProductPreset in productPresets) {
                val whitelistedCartProduct = whitelistedProductPreset.cartProduct
                if (whitelistedCartProduct.productIdentifier == cartProduct.productIdentifier) {
                    val whitelistedProductSubProducts: Map<String, CartProduct> =
                        whitelistedCartProduct.subProducts ?: emptyMap()
                    if (isSubproductMatch(cartProduct, whitelistedProductSubProducts)) {
                        productPresetIdentifier = whitelistedProductPreset.identifier
                        break
                    }
                }
            }
            return productPresetIdentifier
        }

        private suspend fun getUnexpiredTickets(context: Context): List<BaseTicketMeta> {
            val injection = MainComponentLocator.getMainComponent(context)
            return injection.ticketMetaRepository.getUnexpiredTickets()
        }

        private suspend fun getValidPurchasesWithProductData(context: Context):
                Collection<TICKeosMobileShopPurchaseWithProductData> {
            val validTickets =
                MainComponentLocator.getMainComponent(context).ticketMetaRepository.getUnexpiredTickets()
            // The initial capacity is the ticket count; the result can be smaller because tickets
            // are skipped.
            val purchases = ArrayList<TICKeosMobileShopPurchaseWithProductData>(validTickets.size)
            val productRepository = MainComponentLocator.getMainComponent(context).productRepository
            for (meta in validTickets) {
                val data = PurchaseWithProductData()
                val cartProduct =
                    meta.rebuyNextAction.cartProduct ?: continue
                val product = productRepository.getProductByIdentifier(cartProduct.productIdentifier)

                // Need to skip products, which are not available anymore
                if (product == null) {
                    continue
                }

                // The product identifier is set before sub-products, which may add tariff and
                // comfort identifiers from the same repository.
                data.tmsProductIdentifier = product.ticketMatchingName
                fillBaseData(data, cartProduct, meta)

                fillSubProducts(data, cartProduct, productRepository, product)
                fillTicketData(data, meta)
                purchases.add(data)
            }
            return purchases
        }

        private suspend fun getValidPurchasesWithSimpleProductData(context: Context):
                Collection<TICKeosMobileShopPurchaseWithSimpleProductData> {
            val validTickets =
                getUnexpiredTickets(context)
            val purchases =
                ArrayList<TICKeosMobileShopPurchaseWithSimpleProductData>(validTickets.size)
            for (meta in validTickets) {
                val data = PurchaseWithSimpleProductData()
                val cartProduct =
                    meta.rebuyNextAction.cartProduct ?: continue
                fillBaseData(data, cartProduct, meta)
                data.tmsIdentifier = getProductPresetIdentifierByCartProduct(context,
                    cartProduct)
                fillTicketData(data, meta)
                purchases.add(data)
            }
            return purchases
        }

        /**
         * Returns true only if the preset has at least one sub-product and each preset entry has
         * the same key with the same product identifier in the purchase. Extra purchased
         * sub-products are ignored. Example: preset {a: X} against purchase {a: X, b: Y} gives
         * true; against {a: Z} it gives false. A preset with no sub-products gives false, so such
         * a preset never matches.
         */
        private fun isSubproductMatch(purchasedCartProduct: CartProduct,
                                      whitelistedProductSubProducts: Map<String, CartProduct>): Boolean {
            var allSubProductsFind = false
            val purchasedProductSubProducts = purchasedCartProduct.subProducts
            for ((key, value) in whitelistedProductSubProducts) {
                if (purchasedProductSubProducts != null && purchasedProductSubProducts.containsKey(key)) {
                    // A parse or state exception while reading the purchased entry is treated as a
                    // mismatch and falls through to return false.
                    try {
                        val purchasedSubProduct = purchasedProductSubProducts[key]
                        if (purchasedSubProduct?.productIdentifier == value.productIdentifier) {
                            allSubProductsFind = true
                            continue
                        }
                    } catch (e: JsonParseException) {
                        // counts as no match
                    } catch (e: IllegalStateException) {
                        // counts as no match
                    }
                }
                // Reached for a missing key, a differing identifier or a caught exception; one
                // failed entry rejects the whole preset.
                return false
            }
            // After the loop this is true exactly when at least one entry matched, because any
            // failure returns early.
            return allSubProductsFind
        }
    }
}
