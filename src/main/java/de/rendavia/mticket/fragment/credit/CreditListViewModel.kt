/*
 * Publishes the user's credits to a screen as a list, each credit joined with its matching product
 * and a flag for whether that product appears in the category tree. Credit infos flow into a
 * product lookup by their identifiers, and the result is combined with the category list. The list
 * is kept hot in viewModelScope and starts empty. Work state for ticket download and sync drives a
 * loading flag, and an error stream sits alongside.
 */
package de.rendavia.mticket.fragment.credit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.rendavia.mticket.buyticket.category.CategoryRepository
import de.rendavia.mticket.buyticket.credit.CreditRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import haf.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class CreditListViewModel(
    creditRepository: CreditRepository,
    private val productRepository: ProductRepository,
    categoryRepository: CategoryRepository,
    workManager: WorkManager
) : ViewModel() {
    /**
     * Starts as an Event wrapping null, so collectors see an empty event first.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    /**
     * Upcast so outside code sees only the read-only Flow type.
     */
    val error = _error as Flow<Event<Throwable>>

    // True while any ticket download or ticket sync work is enqueued or running
    val loading: Flow<Boolean> = combine(
        workManager.getWorkInfosForUniqueWorkLiveData(TicketDownloadWorker::class.java.name).asFlow(),
        workManager.getWorkInfosForUniqueWorkLiveData(TicketSyncWorker::class.java.name).asFlow()
    ) { ticketDownloadInfos, ticketSyncInfos ->
        ticketDownloadInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED } ||
                ticketSyncInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
    }

    /**
     * flatMapLatest drops the previous product query whenever the credit list changes, so stale
     * product lists are never paired with newer credits.
     */
    val creditList = creditRepository.getCreditInfos().flatMapLatest { creditInfos ->
        val ids = creditInfos.map { it.productIdentifier }
        // The product list may lack some requested identifiers. Those credits then get a null
        // product below.
        productRepository.getProductListByIdentifierListAsFlow(ids).map { CreditProductPair(creditInfos, it) }
    }
        .combine(categoryRepository.getCategoryList()) { products, categories ->
            products.creditInfos.map { creditInfo ->
                val product = products.products.firstOrNull { it.productIdentifier == creditInfo.productIdentifier }
                // A credit with no matching product gets a null product and false, since the
                // category check runs only on a non-null product.
                CreditListElement(
                    creditInfo,
                    product,
                    product?.let { CategoryTreeHelper.hasProduct(categories, it.productIdentifier) } ?: false
                )
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Keeps each credit list together with the products fetched for exactly those credits.
     */
    data class CreditProductPair(
        val creditInfos: List<CreditInfo>,
        val products: List<BaseProduct>
    )
}
