package de.rendavia.mticket

import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider
import java.util.HashMap

data class MatchingResult(
    val baseProduct: BaseProduct?,
    val subProducts: List<SubProductMatchResult>,
    val ticketSecurityProvider: TicketSecurityProvider?
) {

    fun isExistingProduct(): Boolean {
        // False when no product matched, or when the match breaks the ticket security rule below.
        return baseProduct != null && !isIllegalMoticsFallback(baseProduct)
    }

    /**
     * Checks whether a product with enabled ticket security and no fallback
     * has a ticket security provider that is not secure.
     *
     * @param product baseProduct of this MatchingResult
     * @return true if we have an illegal state, else false
     */
    private fun isIllegalMoticsFallback(product: BaseProduct): Boolean {
        // All four conditions must hold, so a null provider never makes the state illegal.
        return product.isTicketSecurityEnabled && !product.isTicketSecurityFallback &&
            ticketSecurityProvider != null && ticketSecurityProvider.securityLevel != SecurityLevel.SECURE
    }

    fun getSubProductHashMap(): HashMap<String, CartProduct> {
        // Keyed by layout field name. Fields without a name are skipped, and a later duplicate
        // name overwrites an earlier entry. Only productIdentifier is copied.
        val result = HashMap<String, CartProduct>()
        for (s in subProducts) {
            val cartProduct = CartProduct().apply {
                productIdentifier = s.subProduct.productIdentifier
            }
            s.layoutField.name?.let {
                result[it] = cartProduct
            }
        }
        return result
    }
}
