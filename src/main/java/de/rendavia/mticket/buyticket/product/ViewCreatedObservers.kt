package de.rendavia.mticket.buyticket.product

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches several coroutines in the given [scope].
 */
internal suspend fun ProductFragment.launchViewCreatedObservers(scope: CoroutineScope) {
    // Each observer gets its own coroutine because each collect suspends; run in sequence, later
    // ones would never start.
    scope.launch { viewCreatedTask1() }
    scope.launch { viewCreatedTask2() }
    scope.launch { viewCreatedTask3() }
    scope.launch { viewCreatedTask4() }
    scope.launch { viewCreatedTask5() }
    scope.launch { observeValidationEvents() }
    scope.launch { observeFavoriteAddVisibility() }
    scope.launch { observeFavoriteSaveVisibility() }
    scope.launch { observeProceedButtonState() }
    scope.launch { viewCreatedTask10() }
}
