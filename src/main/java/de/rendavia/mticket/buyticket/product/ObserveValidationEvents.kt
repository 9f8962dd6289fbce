/*
 * Sends every validation event from the view model to a CartValidityCollector bound to this
 * fragment.
 */
package de.rendavia.mticket.buyticket.product

internal suspend fun ProductFragment.observeValidationEvents() {
    viewModel.validationEvents.collect(CartValidityCollector(this))
}
