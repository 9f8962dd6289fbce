/*
 * Shows each product emitted by the flow, first asking the hosting activity to rebuild its options
 * menu.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.product.BaseProduct

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentProductCollector(
    private val fragment: ProductFragment
) : FlowCollector<BaseProduct> {

    override suspend fun emit(value: BaseProduct) {
        // The activity is null when the fragment is detached, and then only the product view is
        // updated.
        fragment.activity?.invalidateOptionsMenu()
        fragment.showProduct(value)
    }
}
