/*
 * Suspends while collecting the view model's error events into a ProductErrorEventCollector, which
 * shows the matching dialogs.
 */
package de.rendavia.mticket.buyticket.product

internal class ProductErrorObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        val errorFlow = fragment.viewModel.error
        val collector = ProductErrorEventCollector(fragment)
        errorFlow.collect(collector)
    }
}
