/*
 * Suspends while collecting the view model's price pairs into a PriceTextCollector.
 */
package de.rendavia.mticket.buyticket.product

internal class PriceObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        fragment.viewModel.price.collect(PriceTextCollector(fragment))
    }
}
