/*
 * Suspends while collecting the view model's response flow into a CartPriceResponseCollector.
 */
package de.rendavia.mticket.buyticket.product

internal class CartPriceResponseObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        fragment.viewModel.response.collect(CartPriceResponseCollector(fragment))
    }
}
