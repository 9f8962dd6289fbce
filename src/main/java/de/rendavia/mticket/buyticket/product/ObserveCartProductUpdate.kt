package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.view.ProductFieldHandler

/**
 * Observe [ProductViewModel.getCartProductUpdate] and if an update is received, call [fillFieldsFromCartProduct].
 */
internal suspend fun ProductFragment.observeCartProductUpdate(fieldHandler: ProductFieldHandler) {
    // Runs before collecting, since collect suspends for as long as the flow is active.
    replayDeferredActivityResults()

    viewModel.cartProductUpdate.collect {
        // The update's content is taken only once
        var update: CartProduct? = null
        if (it.isNotHandled()) {
            update = it.content
            // Cleared so that a repeated emission of the same update doesn't refill the fields.
            it.content = null
        }

        if (update != null) {
            fillFieldsFromCartProduct(fieldHandler, update)
        }

        // Runs on every emission, even when no new content was taken.
        weirdMarginHackPleaseExplainThis(fieldHandler)
    }
}
