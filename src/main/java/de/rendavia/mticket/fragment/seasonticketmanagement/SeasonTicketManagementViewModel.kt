/*
 * Shows the user's season tickets, keeping only those whose product is known and giving each a
 * description built from the full product list. The ticket flow, the catalogue product flow and a
 * state flow of storable products loaded once at start are combined into one product list, which
 * is then combined with the tickets, so any emission from either side re-filters and re-describes.
 * Loading and error are exposed as state flows, and every failure is wrapped in an Event. Deleting
 * a ticket triggers a remote resync, and editing resolves the ticket's product, packs it into a
 * Bundle and hands it to a callback on the main dispatcher.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductDescriptionAssembler
import de.rendavia.mticket.model.seasonticket.SeasonTicket
import de.rendavia.mticket.peer.product.StorableProductRepository
import haf.Event
import haf.ProductsResponse
import de.rendavia.mticket.peer.product.toBaseProduct
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeasonTicketManagementViewModel(
    private val seasonTicketRepository: SeasonTicketRepository,
    productRepository: ProductRepository,
    private val storableProductRepository: StorableProductRepository,
    private val descriptionAssembler: ProductDescriptionAssembler,
    private val coDispatchers: CoDispatchers
) : ViewModel() {

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Starts with an Event carrying no throwable, so collectors receive a value before any failure
     * happens.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: Flow<Event<Throwable>> = _error

    private val seasonTicketList = seasonTicketRepository.seasonTicketFlow()
    val productList = productRepository.getAllProductsAsFlow()
    private val _storableProduct = MutableStateFlow<ProductsResponse?>(null)
    /**
     * Storable products come first: with 2 storable and 5 catalogue products the list has 7
     * entries, the 2 storable ones leading; while the storable value is still null, only the
     * catalogue products are used.
     */
    private val allProducts: Flow<List<BaseProduct>> = _storableProduct.combine(productList) { storableProducts, products ->
        val storableBaseProducts = storableProducts?.products?.map { it.toBaseProduct() } ?: emptyList()
        storableBaseProducts + products
    }

    // Keeps only tickets whose product is known and attaches the product description
    val seasonTicketsWithDescription: Flow<List<SeasonTicket>> = seasonTicketList.combine(allProducts) { tickets, products ->
        val productIdentifiers = products.map { it.productIdentifier }
        // A ticket whose product identifier is in neither source is dropped from the output, not
        // shown without a description.
        tickets.filter { it.config.productIdentifier in productIdentifiers }
            .onEach {
                // This writes into the ticket objects from the repository flow, and the
                // description is overwritten on every new emission of either input.
                it.description = descriptionAssembler.getDescription(it.config, products)
            }
    }

    // After the flows above: on the main thread the launched load runs at once and writes them.
    init {
        viewModelScope.launch {
            seasonTicketRepository.syncRemoteSeasonTickets()
        }
        loadStorableProducts()
    }

    private fun loadStorableProducts() {
        viewModelScope.launch {
            // This flag covers only the storable-product load, not the remote ticket sync started
            // just before.
            _loading.value = true
            try {
                val storableProducts = storableProductRepository.getSeasonTicketFromStorableProducts()
                // A null result keeps the previous value, so the combined list stays
                // catalogue-only.
                if (storableProducts != null) {
                    _storableProduct.value = storableProducts
                }
            } catch (e: Throwable) {
                _error.value = Event(e)
            } finally {
                _loading.value = false
            }
        }
    }

    fun deleteSeasonTicket(nameSeasonTicket: String, guid: String) {
        viewModelScope.launch {
            try {
                seasonTicketRepository.delete(nameSeasonTicket, guid)
                // The resync runs only after a successful delete; if delete throws, the sync is
                // skipped and the error is published.
                seasonTicketRepository.syncRemoteSeasonTickets()
            } catch (e: Throwable) {
                _error.value = Event(e)
            }
        }
    }

    fun loadEditSeasonTicketBundle(seasonTicket: SeasonTicket, callback: EditSeasonTicketCallback) {
        viewModelScope.launch {
            try {
                // When no product matches, the callback is never invoked and no error is emitted.
                val product = storableProductRepository.getProduct(seasonTicket.config.productIdentifier)
                product?.let {
                    val bundle = Bundle().apply {
                        putParcelable(StorableProductFragment.ARG_PRODUCT, it)
                        putParcelable(StorableProductFragment.ARG_SEASON_TICKET_CONFIG, seasonTicket.config)
                        putString(StorableProductFragment.ARG_GUID, seasonTicket.guid)
                    }
                    // The callback is switched to the main dispatcher because it is expected to
                    // act on the UI with the bundle.
                    withContext(coDispatchers.main) {
                        callback.onEditSeasonTicketBundle(bundle)
                    }
                }
            } catch (e: Throwable) {
                _error.value = Event(e)
            }
        }
    }
}
