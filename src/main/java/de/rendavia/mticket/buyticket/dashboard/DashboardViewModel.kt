/*
 * Exposes the dashboard's state to the UI as LiveData built from repository flows and WorkManager
 * work-info streams, and offers actions that run in viewModelScope. Errors from the two category
 * flows are caught and posted to one shared error LiveData, so the flows themselves do not throw
 * to observers. The three download-status setters each write one set of flags through
 * ticketMetaRepository.update. The finish path then reads the ticket back, may send a
 * notification, and publishes the ticket on ticketMeta.
 */
package de.rendavia.mticket.buyticket.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.category.CategoryRepository
import de.rendavia.mticket.buyticket.credit.CreditRepository
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.buyticket.productlist.FillCategoryTreeWithProductsUseCase
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.trip.TripRepository
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.ticket.TicketNotifier
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel(
    categoryRepository: CategoryRepository,
    private val productRepository: ProductRepository,
    topSellerRepository: TopSellerRepository,
    tripRepository: TripRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    private val coDispatchers: CoDispatchers,
    favoriteRepository: FavoriteRepository,
    fillCategoryTreeWithProductsUseCase: FillCategoryTreeWithProductsUseCase,
    creditRepository: CreditRepository,
    workManager: WorkManager,
    networkTimeUtils: NetworkTimeUtils,
) : ViewModel() {

    /**
     * Only the catch blocks of categoryList and filledCategoryTreeWithProducts write here.
     * postValue is used because those blocks may run off the main thread.
     */
    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    /**
     * catch handles only upstream failures. After posting the error, this flow ends and delivers
     * no further category lists.
     */
    val categoryList = categoryRepository.categoryList
        .catch { _error.postValue(it) }
        .asLiveData()

    // transform the category tree to get a category tree with filled products
    val filledCategoryTreeWithProducts =
        fillCategoryTreeWithProductsUseCase.getFilledCategoryTree()
            .catch { _error.postValue(it) }
            .asLiveData()

    // true while any of the sync workers is enqueued or running
    val loading = combine(
        workManager.getWorkInfosForUniqueWorkLiveData(TicketDownloadWorker::class.java.name).asFlow(),
        workManager.getWorkInfosForUniqueWorkLiveData(ManifestSyncWorker::class.java.name).asFlow(),
        workManager.getWorkInfosForUniqueWorkLiveData(TicketSyncWorker::class.java.name).asFlow(),
        transform = { ticketDownloadInfos, manifestSyncInfos, ticketSyncInfos ->
            ticketDownloadInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED } ||
                manifestSyncInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED } ||
                ticketSyncInfos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
        }
    ).asLiveData()

    /**
     * Written only by setTicketMetaDownloadFinished, and only when the ticket is found after its
     * status update.
     */
    private val _ticketMeta = MutableLiveData<BaseTicketMeta>()
    val ticketMeta: LiveData<BaseTicketMeta> = _ticketMeta

    /**
     * distinctUntilChanged drops an emission equal to the previous one, so observers are not
     * notified again when the repository re-emits the same list.
     */
    val unexpiredTicket =
        ticketMetaRepository
            .getUnexpiredTicketsAsFlow(false)
            .distinctUntilChanged()
            .asLiveData()

    private val _newestTicket = ticketMetaRepository.getNewestTicketsAsFlow(1)
    /**
     * getNetworkTime() is called once, when the view model is constructed, and the value passed
     * here is never refreshed.
     */
    private val _trips = tripRepository.getUnexpiredTrips(networkTimeUtils.getNetworkTime())

    /**
     * combine waits until both flows have emitted at least once. After that, each emission from
     * either flow produces a new pair of the latest values from both.
     */
    val newestTicketsAndTrips = combine(
        _newestTicket,
        _trips
    ) { newestTicket, trips ->
        return@combine Pair(newestTicket, trips)
    }.asLiveData()

    val topThreePersonalTopSeller = topSellerRepository
        .getTopThreeAsFlow()
        .asLiveData()

    val favorites: LiveData<List<BaseFavorite>> = favoriteRepository.getAllAsFlow().asLiveData()


    /**
     * Keeps the non-null identifiers in their original order. For example, three credit infos
     * where one has a null identifier give a list of two, and an empty input gives an empty list.
     */
    private fun getProductIdentifiers(creditInfoList: List<CreditInfo>): List<ProductIdentifier> {
        val result = mutableListOf<ProductIdentifier>()
        for (creditInfo in creditInfoList) {
            creditInfo.productIdentifier?.let { result.add(it) }
        }
        return result
    }

    /**
     * flatMapLatest cancels the product query for the previous credit list whenever a new one
     * arrives. Each emitted pair therefore holds one credit list together with the products looked
     * up for that same list.
     */
    val creditInfoList = creditRepository.getCreditInfos()
        .flatMapLatest { creditInfos ->
            productRepository.getProductListByIdentifierListAsFlow(getProductIdentifiers(creditInfos))
                .map { its -> Pair(creditInfos, its) }
        }.asLiveData()

    /**
     * The query runs in viewModelScope, so the callback is skipped if the view model is cleared
     * before the query finishes. When the callback does run, it runs on coDispatchers.main.
     */
    fun hasAnonymousTickets(callback: AnonymousTicketCallback) {
        viewModelScope.launch {
            val hasAnonymousTickets = ticketMetaRepository.hasAnonymousTickets()
            withContext(coDispatchers.main) {
                callback.onHasAnonymousTickets(hasAnonymousTickets)
            }
        }
    }

    /**
     * Exactly one of the three flags is true in each setter. Here the ticket is marked as
     * downloading.
     */
    fun setTicketMetaDownloadStarted(ticketId: String) {
        viewModelScope.launch {
            ticketMetaRepository.update(
                ticketId,
                false, // download finished
                true, // downloading
                false // download failed
            )
        }
    }

    /**
     * Clears the downloading flag and sets only the failed flag.
     */
    fun setTicketMetaDownloadFailed(ticketId: String) {
        viewModelScope.launch {
            ticketMetaRepository.update(
                ticketId,
                false, // download finished
                false, // downloading
                true // download failed
            )
        }
    }

    fun setTicketMetaDownloadFinished(purchaseId: String, notifier: TicketNotifier) {
        viewModelScope.launch {
            ticketMetaRepository.update(
                purchaseId,
                true, // download finished
                false, // downloading
                false // download failed
            )
            // The read follows the update in the same coroutine. If no ticket exists for
            // purchaseId, no notification is sent and ticketMeta is left unchanged.
            ticketMetaRepository.getTicketById(purchaseId)?.let { meta ->
                if (BackendManager.getActiveBackend().hasFeatureTicketNotifications()) {
                    notifier.sendNotification(meta)
                }
                // Assigning value directly needs the main thread. This works because
                // viewModelScope dispatches on the main dispatcher.
                _ticketMeta.value = meta
            }
        }
    }
}
