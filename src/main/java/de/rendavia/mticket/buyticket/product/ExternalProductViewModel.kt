/*
 * Runs product lookups and favorite updates in coroutines that are tied to the ViewModel's
 * lifetime. A lookup hands its result to a caller-supplied callback on the main dispatcher. A
 * favorite update is fire-and-forget, so nothing is reported back to the caller.
 */
package de.rendavia.mticket.buyticket.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExternalProductViewModel(
    private val favoriteRepository: FavoriteRepository,
    private val productRepository: ProductRepository,
    private val coDispatchers: CoDispatchers,
): ViewModel() {

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _baseFavorite = MutableLiveData<BaseFavorite>()
    val baseFavorite: LiveData<BaseFavorite> = _baseFavorite

    fun loadProductByProductIdentifier(
        identifier: ProductIdentifier,
        callback: GetProductByIdentifierCallback
    ){
        // Because the work runs in viewModelScope, it is cancelled once the ViewModel is cleared,
        // and the callback then never fires.
        viewModelScope.launch {
            val productByIdentifier = productRepository.getProductByIdentifier(identifier)
            // The callback is invoked on the main dispatcher, so its implementation can touch UI
            // state directly, whatever thread the repository call ended on.
            withContext(coDispatchers.main){
                callback.onProductLoaded(productByIdentifier)
            }
        }
    }

    fun updateFavorite(
        favorite: BaseFavorite,
        summaryResult: SummaryResult,
        cartProduct: CartProduct
    ) {
        // No result, loading flag or error is posted for this update, so a failure inside
        // updateFavorite stays within this coroutine.
        viewModelScope.launch {
            favoriteRepository.updateFavorite(
                favorite,
                summaryResult,
                cartProduct,
            )
        }
    }

}
