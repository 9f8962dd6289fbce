/*
 * Looks up the cart entry for the given product identifier in the cart of the context's price
 * request body, or null.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseProduct

internal fun cartProductAsFlow(cartContext: CartContext, productIdentifier: String, product: BaseProduct): CartProduct? {
    return cartContext.cartPriceRequestBody.cart.getProduct(productIdentifier)
}
