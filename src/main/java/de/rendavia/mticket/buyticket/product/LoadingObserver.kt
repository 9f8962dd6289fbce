/*
 * Suspends while collecting the view model's loading counts into a LoadingCollector.
 */
package de.rendavia.mticket.buyticket.product

internal class LoadingObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        fragment.viewModel.loading.collect(LoadingCollector(fragment))
    }
}
