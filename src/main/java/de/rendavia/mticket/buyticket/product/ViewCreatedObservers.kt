/*
 * Starts ten fragment observers, each in its own coroutine in the given scope. They run side by
 * side, and all of them are cancelled together with that scope. This function returns right after
 * launching them and does not wait for any of them.
 */
package de.rendavia.mticket.buyticket.product

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches several coroutines in the given [scope].
 */
internal suspend fun ProductFragment.launchViewCreatedObservers(scope: CoroutineScope) {
    scope.launch { observeCurrentProduct() }
    scope.launch { observeLoading() }
    scope.launch { observePrice() }
    scope.launch { observeCartPriceResponse() }
    scope.launch { observeProductErrors() }
    scope.launch { observeValidationEvents() }
    scope.launch { observeFavoriteAddVisibility() }
    scope.launch { observeFavoriteSaveVisibility() }
    scope.launch { observeProceedButtonState() }
    scope.launch { observeSemesters() }
}
