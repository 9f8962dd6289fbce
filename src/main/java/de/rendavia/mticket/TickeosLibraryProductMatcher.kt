package de.rendavia.mticket

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider

class TickeosLibraryProductMatcher(
    private val productRepository: ProductRepository,
    private val ticketSecurityProvider: TicketSecurityProvider?
) {
    private val logTag = "TickeosLibraryProductMatcher"

    /**
     * Attempts to find a product and sub-products that match a given product name and list of sub-product names.
     *
     * @param productName The name of the main product.
     * @param subProductNames A list of names for sub-products to be matched.
     * @return A [MatchingResult] indicating success or failure of the matching process.
     */
    private suspend fun matchProduct(
        productName: String,
        subProductNames: List<String>
    ): MatchingResult {
        val matchedSubProducts = mutableListOf<SubProductMatchResult>()
        val baseProducts = productRepository.getProductsByMatchingName(productName)

        if (baseProducts.isEmpty()) {
            return MatchingResult(null, emptyList(), ticketSecurityProvider)
        } else {
            // Candidates are tried in repository order, and the first whose sub-products all match
            // wins.
            for (baseProduct in baseProducts) {
                // Partial matches from the previous candidate must not carry over to this one.
                matchedSubProducts.clear()
                // With no sub-product names, the first candidate matches.
                if (subProductNames.isEmpty()) {
                    return MatchingResult(baseProduct, emptyList(), ticketSecurityProvider)
                }
                var subProductsFound = true
                for (subProductName in subProductNames) {
                    val subProductMatchResult = matchSubProduct(baseProduct, subProductName)
                    if (subProductMatchResult != null) {
                        matchedSubProducts.add(subProductMatchResult)
                    } else {
                        // The backend is consulted only when a sub-product misses.
                        val activeBackend = BackendManager.getActiveBackend()
                        if (activeBackend.hasFeatureReverseLogicForPurchaseViaJourneyPlanner()) {
                            matchedSubProducts.clear()
                            val modifiedSubProductNames = subProductNames.toMutableList()
                            modifiedSubProductNames.remove(subProductName)
                            // Reverse logic: the sub-product name that failed becomes the main
                            // product, and the remaining names become its sub-products. For "A"
                            // with ["B", "C"], a miss on "B" retries as "B" with ["C"]. Each step
                            // drops one name, so the recursion ends.
                            return matchProduct(subProductName, modifiedSubProductNames)
                        }
                        subProductsFound = false
                        break
                    }
                }
                if (subProductsFound) {
                    return MatchingResult(baseProduct, matchedSubProducts, ticketSecurityProvider)
                }
            }
        }

        // Reached when no candidate matched every sub-product name.
        return MatchingResult(null, emptyList(), ticketSecurityProvider)
    }

    /**
     * Attempts to find a sub-product match within a given base product.
     *
     * @param baseProduct The parent product to search sub-products from.
     * @param subProductName The name of the desired sub-product.
     * @return A [SubProductMatchResult] if successful, or `null` if not found.
     */
    private suspend fun matchSubProduct(
        baseProduct: BaseProduct,
        subProductName: String
    ): SubProductMatchResult? {
        val subProductArray = productRepository.getProductsByMatchingName(subProductName)
        if (subProductArray.isNotEmpty()) {
            val subProducts: List<BaseLayoutField> = baseProduct.subProductFields
            for (subProduct in subProductArray) {
                for (subProductField in subProducts) {
                    // A match needs a sub-product field on the base product that lists this
                    // candidate's identifier. The first such field is used.
                    if (subProductField.subProductIdentifiers.contains(subProduct.productIdentifier)) {
                        // We found a map between base product and subproduct. Found match.
                        return SubProductMatchResult(subProductField, subProduct)
                    }
                }
            }
        }
        return null
    }

    suspend fun getBaseProductForMatchingProduct(product: TickeosLibraryProduct): MatchingResult {
        // The identifier is passed as a name, so matching is by name.
        val productIdentifier = product.productIdentifier
        val subProductIdentifiers = product.subProducts
        return matchProduct(productIdentifier, subProductIdentifiers)
    }
}
