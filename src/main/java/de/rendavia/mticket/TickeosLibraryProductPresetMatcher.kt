/*
 * Looks up a stored preset by identifier and decides whether its product tree can be bought right
 * now. The public method fetches the preset and its main product, and withholds secured products
 * that have no fallback. Then matchProduct walks the preset's sub-products recursively. Each one
 * must be listed in the parent's layout field of the same name and must pass the sale check
 * against network time. The result carries the product or null, the preset or null, and the match
 * flag.
 */
package de.rendavia.mticket

import de.rendavia.mticket.buyticket.product.ProductPresetRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider

class TickeosLibraryProductPresetMatcher(
    private val productRepository: ProductRepository,
    private val productPresetRepository: ProductPresetRepository,
    private val networkTimeUtils: NetworkTimeUtils,
    private val ticketSecurityProvider: TicketSecurityProvider?
) {
    suspend fun getProductPresetByIdentifier(identifier: String): PresetMatchingResult {
        val preset = productPresetRepository.getBlocking(identifier)
        if (preset == null) {
            // With no stored preset, the result has neither product nor preset, and the flag is
            // false.
            return PresetMatchingResult(null, null, false)
        }
        // The preset's product identifier is asserted non-null, so a preset without one throws
        // here.
        val product = productRepository.getProductByIdentifier(preset.cartProduct.productIdentifier!!)
        val subProducts = preset.cartProduct.subProducts ?: mapOf()
        if (product == null) {
            // The preset is returned even when its product is unknown, so callers can tell this
            // apart from a missing preset.
            return PresetMatchingResult(null, preset, false)
        }
        // A withheld product still returns the preset, but with no product and false.
        if (isIllegalMoticsFallback(product)) {
            return PresetMatchingResult(null, preset, false)
        }
        val matches = matchProduct(product, subProducts)
        return PresetMatchingResult(product, preset, matches)
    }

    // A secured product without fallback is illegal while the security level is not SECURE
    private fun isIllegalMoticsFallback(product: BaseProduct): Boolean {
        return product.isTicketSecurityEnabled && !product.isTicketSecurityFallback && ticketSecurityProvider != null && ticketSecurityProvider.securityLevel != SecurityLevel.SECURE
    }

    private suspend fun matchProduct(product: BaseProduct?, subProductInPreset: Map<String, CartProduct>): Boolean {
        if (!isProductPurchasableViaTimetable(product)) {
            return false
        }
        // Keys are layout field names and values are the chosen cart sub-products; the first entry
        // that fails ends the whole match with false.
        for ((key, subProductId) in subProductInPreset) {
            val field = findSubProductField(product, key)
            val subProduct: BaseProduct?
            if (field == null || !field.subProductIdentifiers.contains(subProductId.productIdentifier)) {
                LogCat.w(logTag, "matchProduct SubProductId ${subProductId.productIdentifier} not found in field $key")
                return false
            }
            // The sub-product is loaded only after the field check passes; a null lookup then
            // fails the purchasability check below.
            subProduct = productRepository.getProductByIdentifier(subProductId.productIdentifier)

            if (!isProductPurchasableViaTimetable(subProduct)) {
                LogCat.w(logTag, "matchProduct SubProductId ${subProductId.productIdentifier} is not purchasable via timetable")
                return false
            }
            if (subProduct != null) {
                val subProducts = subProductId.subProducts
                // A null nested map means nothing deeper to check; otherwise the same rules
                // recurse one level down.
                if (subProducts != null && !matchProduct(subProduct, subProducts)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns the first field whose name matches; a null product or no match gives null, which
     * matchProduct treats as a failure.
     */
    private fun findSubProductField(product: BaseProduct?, fieldName: String): BaseLayoutField? {
        if (product != null) {
            val subProductFields = product.subProductFields
            for (field in subProductFields) {
                if (field.name == fieldName) {
                    return field
                }
            }
        }
        return null
    }

    private fun isProductPurchasableViaTimetable(product: BaseProduct?): Boolean {
        if (product == null) {
            return false
        }

        var purchasableViaTimetable =
            !product.isUnsaleable &&
                    product.isPurchasableViaTimetable

        // The sale window applies only when both bounds are set, and both ends are inclusive: with
        // from 1000, to 2000 and network time 2000, the product is still purchasable.
        if (product.saleDateFrom != null && product.saleDateTo != null) {
            val saleDateFrom = product.saleDateFrom!!.time
            val saleDateTo = product.saleDateTo!!.time
            val networkTime = networkTimeUtils.getNetworkTime()
            purchasableViaTimetable = purchasableViaTimetable && saleDateFrom <= networkTime && networkTime <= saleDateTo
        }
        return purchasableViaTimetable
    }

    companion object {
        /**
         * Used as the tag for the warnings logged by matchProduct.
         */
        private const val logTag = "TickeosLibraryProductMatcher"
    }
}
