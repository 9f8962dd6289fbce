package de.rendavia.mticket.buyticket.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.buyticket.product.GetProductByIdentifierCallback
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the list of ticket favorites.
 */
class FavoriteListViewModel(
    private val favoriteRepository: FavoriteRepository,
    val productRepository: ProductRepository,
    private val coDispatchers: CoDispatchers,
    val ticketSecurityProvider: TicketSecurityProvider?,
) : ViewModel() {

    private val _error = MutableLiveData<Throwable>()

    /**
     * [LiveData] for errors.
     */
    val error: LiveData<Throwable> = _error

    private val _loading = MutableLiveData<Boolean>()

    /**
     * [LiveData] containing the loading state.
     */
    val loading: LiveData<Boolean> = _loading

    /**
     * [LiveData] containing all saved ticket favorites.
     */
    val favoriteList: LiveData<List<BaseFavorite>> = favoriteRepository.allAsFlow.map { favoriteList ->
        favoriteList.filter { favorite ->
            val product = productRepository.getProductByIdentifier(favorite.productIdentifier)
            // filter out favorites where Sec-Mech is enabled and no fallback to screen can be done,
            // unless the security level is secure
            if (product != null && product.isTicketSecurityEnabled && !product.isTicketSecurityFallback) {
                // A null ticketSecurityProvider compares null with SECURE, which is false, so
                // these favorites are then always hidden.
                ticketSecurityProvider?.securityLevel == SecurityLevel.SECURE
            } else {
                // Favorites whose product lookup returns null, or whose product allows the screen
                // fallback, are always kept.
                true
            }
        }
    }.asLiveData()

    /**
     * Triggers asynchronous loading for a [BaseProduct].
     *
     * @param identifier Product identifier, which identifies a product.
     * @param callback Callback notified on the main dispatcher with the loaded product.
     */
    fun loadProductByProductIdentifier(
        identifier: ProductIdentifier,
        callback: GetProductByIdentifierCallback,
    ) {
        // Runs in viewModelScope, so clearing the ViewModel cancels the load and the callback is
        // never called.
        viewModelScope.launch {
            val product = productRepository.getProductByIdentifier(identifier)
            // The callback always runs on coDispatchers.main, whichever dispatcher the lookup
            // finished on; product may be null when the lookup returned null.
            withContext(coDispatchers.main) {
                callback.onProductLoaded(product)
            }
        }
    }

    /**
     * Removes given [BaseFavorite] asynchronously.
     *
     * @param favorite Favorite which should be removed.
     */
    fun removeFavorite(favorite: BaseFavorite) {
        // Also cancelled with viewModelScope; a removal still pending when the ViewModel is
        // cleared may not complete.
        viewModelScope.launch {
            favoriteRepository.removeFavorite(favorite)
        }
    }

    /**
     * Renames given [BaseFavorite] asynchronously.
     *
     * @param favorite Favorite which should be updated.
     */
    fun renameFavorite(favorite: BaseFavorite) {
        viewModelScope.launch {
            favoriteRepository.renameFavorite(favorite)
        }
    }

}
