/*
 * Suspends while collecting the view model's semesters flow into a SemestersCollector.
 */
package de.rendavia.mticket.buyticket.product

internal class SemestersObserver(private val fragment: ProductFragment) {

    suspend fun observe() {
        fragment.viewModel.semesters.collect(SemestersCollector(fragment))
    }
}
