/*
 * Reads the price and currency of one product from a cart price response, and returns null if the
 * response, its cart or that product is missing.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.cartprice.CartPriceResponse

import java.math.BigDecimal

internal fun price(cartPriceResponse: CartPriceResponse?, identifier: String?): Pair<BigDecimal, String>? {
    if (cartPriceResponse != null) {
        cartPriceResponse.cart?.let {
            it.getProduct(identifier)?.let { product ->
                return Pair(product.price, product.currency)
            }
        }
    }
    return null
}
