/*
 * Collects the view model's current product into a CurrentProductCollector, dropping nulls so it
 * only receives actual products.
 */
package de.rendavia.mticket.buyticket.product

import kotlinx.coroutines.flow.filterNotNull

internal class CurrentProductObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        fragment.viewModel.currentProduct.filterNotNull().collect(CurrentProductCollector(fragment))
    }
}
