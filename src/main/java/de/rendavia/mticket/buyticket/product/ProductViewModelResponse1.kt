/*
 * Returns the cart price response held by the cart context, which may be null.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.model.cartprice.CartPriceResponse

internal fun response(cartContext: CartContext): CartPriceResponse? {
    return cartContext.cartPriceResponse
}
