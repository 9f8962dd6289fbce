/*
 * Passes each cart price response from the view model's flow to the fragment, dropping nulls.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.cartprice.CartPriceResponse

import kotlinx.coroutines.flow.FlowCollector

internal class CartPriceResponseCollector(private val fragment: ProductFragment) : FlowCollector<CartPriceResponse?> {

    override suspend fun emit(value: CartPriceResponse?) {
        // A null emission carries nothing to show, so the fragment is not called.
        if (value != null) {
            fragment.handleCartPriceResponse(value)
        }
    }
}
