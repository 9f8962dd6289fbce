/*
 * Loads season ticket products from a repository and exposes them as a category tree, along with
 * loading and error state for the UI. Construction starts a load. Each load sets loading to true,
 * then stores the response or wraps the thrown error in an Event, and finally clears loading. The
 * category flow is recomputed whenever the stored response changes, turning categories and
 * products into models and dropping products not on sale.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.buyticket.category.toModel
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.peer.product.StorableProductRepository
import de.rendavia.mticket.peer.product.toBaseProduct
import haf.Event
import haf.ProductsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SeasonTicketListViewModel(
    private val storableProductRepository: StorableProductRepository,
    private val networkTimeUtils: NetworkTimeUtils
) : ViewModel() {

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Starts as an Event wrapping null, so collectors get a value before any load has failed.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error

    /**
     * Stays null until the first successful load; a failed load keeps the earlier response.
     */
    private val _storableProductsResponse = MutableStateFlow<ProductsResponse?>(null)

    // Category tree built from the response, limited to products on sale at the current network time
    val categoryFlow: Flow<List<TreeNode>> = _storableProductsResponse.map {
        // A null response gives empty category and product lists. The time is read only when the
        // response changes, so sale dates are not checked again as time passes.
        CategoryTreeHelper.filterProductsBySaleDate(
            CategoryTreeHelper.updateCategoryTree(
                it?.categories?.map { category -> category.toModel() } ?: emptyList(),
                it?.products?.map { product -> product.toBaseProduct() } ?: emptyList()
            ),
            networkTimeUtils.getCurrentCalendar().timeInMillis
        )
    }

    // After the flows above: on the main thread the launched load runs at once and writes them.
    init {
        loadStorableProducts()
    }

    fun loadStorableProducts() {
        viewModelScope.launch {
            _loading.value = true
            try {
                val response = storableProductRepository.getSeasonTicketFromStorableProducts()
                _storableProductsResponse.value = response
            } catch (t: Throwable) {
                _error.value = Event(t)
            } finally {
                // Runs after both success and failure, so loading is always cleared.
                _loading.value = false
            }
        }
    }
}
