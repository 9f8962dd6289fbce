/*
 * Backs one ticket list tab with LiveData of its tickets, its trips merged with tickets, anonymous
 * tickets, a loading flag from WorkManager and an error channel. A flag derived from the shop
 * session's auth type picks which ticket query runs, and the query is switched when that flag
 * changes. Trips are queried once, at construction, using network time. The download status
 * methods write flags to the ticket meta repository in the view model's scope, and a finished
 * download may also notify the user.
 */
package de.rendavia.mticket.fragment.ticketlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.rendavia.mticket.TConnectServerLoadedCallback
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import de.rendavia.mticket.model.BaseModel
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.trip.Trip
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.trip.TripRepository
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.ticket.TicketNotifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The tab id defaults to VALID, and any tab other than VALID or EXPIRED gets empty ticket and trip
 * lists.
 */
class TicketListViewModel(
    tripRepository: TripRepository,
    private val tConnectRepository: TConnectRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    workManager: WorkManager,
    private val tabId: TicketListTabId = TicketListTabId.VALID,
    networkTimeUtils: NetworkTimeUtils,
    mobileShopSession: MobileShopSession,
) : ViewModel() {

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error


    // True while a ticket download or ticket sync worker is enqueued or running
    val loading: LiveData<Boolean> = combine(
        workManager.getWorkInfosForUniqueWorkLiveData(TicketDownloadWorker::class.java.name).asFlow(),
        workManager.getWorkInfosForUniqueWorkLiveData(TicketSyncWorker::class.java.name).asFlow(),
    ) { ticketsFlows, syncFlows ->
        ticketsFlows.isActive() || syncFlows.isActive()
    }.asLiveData()

    /**
     * Starts as false, so the non-anonymous query runs until the session emits, and stays
     * collected for five seconds after the last subscriber leaves.
     */
    private val anonymous = mobileShopSession.authTypeAsFlow
        .map { it == MobileShopAuthType.NONE }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * flatMapLatest cancels the previous repository query whenever the anonymous flag changes.
     */
    private val _tickets: Flow<List<BaseTicketMeta>> = anonymous.flatMapLatest {
        when (tabId) {
            TicketListTabId.VALID -> ticketMetaRepository.getUnexpiredTicketsAsFlow(it)
            TicketListTabId.EXPIRED -> ticketMetaRepository.getExpiredTicketsAsFlow(it)
            else -> flowOf(emptyList())
        }
    }

    val tickets = _tickets.asLiveData()

    // The trip list, will be empty unless this is VALID or EXPIRED tab
    private val trips = when (tabId) {
        // Network time is read only once, when the view model is built, and passed to the query.
        TicketListTabId.VALID -> tripRepository.getUnexpiredTrips(networkTimeUtils.getNetworkTime())
        TicketListTabId.EXPIRED -> tripRepository.getExpiredTrips(networkTimeUtils.getNetworkTime())
        else -> flowOf(emptyList())
    }

    // A combined list, of the trips & tickets. Tickets that are part of a trip will not be included
    // it is always empty, unless this is VALID or EXPIRED tab; latest start comes first
    val tripsAndTickets = combine(trips, _tickets) { fetchedTrips, fetchedTickets ->
        val merged = mutableListOf<BaseModel>()
        merged.addAll(fetchedTrips)
        merged.addAll(fetchedTickets)

        // This loop checks every pair of trip and ticket, and drops a ticket whose purchaseId is
        // listed in any trip's tickets.
        fetchedTrips.forEach { trip ->
            fetchedTickets.forEach { ticket ->
                if (trip.tickets.contains(ticket.purchaseId)) {
                    merged.remove(ticket)
                }
            }
        }

        // Sorts ascending by start time, and a trip without validFrom counts as -1. For example, a
        // trip with null start (-1) and a ticket beginning at 1000 sort as trip then ticket.
        merged.sortWith { o1, o2 ->
            when {
                o1 is BaseTicketMeta && o2 is BaseTicketMeta -> o1.validityBegin.compareTo(o2.validityBegin)
                o1 is Trip && o2 is BaseTicketMeta -> (o1.validFrom?.time ?: -1).compareTo(o2.validityBegin)
                o1 is BaseTicketMeta && o2 is Trip -> o1.validityBegin.compareTo(o2.validFrom?.time ?: -1)
                o1 is Trip && o2 is Trip -> (o1.validFrom?.time ?: -1).compareTo(o2.validFrom?.time ?: -1)
                else -> 0
            }
        }

        // The reversed view turns ascending order into latest first, so trips without a start come
        // last.
        return@combine merged.asReversed()
    }.asLiveData()

    val anonymousTickets = ticketMetaRepository.getAnonymousTicketsAsFlow().asLiveData()

    fun loadTConnectServer(callback: TConnectServerLoadedCallback) {
        // The server list reaches the caller through the callback, after the coroutine finishes
        // the repository read.
        viewModelScope.launch { callback.onTConnectServerLoaded(tConnectRepository.getAll()) }
    }

    fun setTicketMetaDownloadFailed(ticketId: String) {
        // Across these three methods, each call sets exactly one of the three flags: finished,
        // started, failed.
        viewModelScope.launch { ticketMetaRepository.update(ticketId, false, false, true) }
    }

    fun setTicketMetaDownloadFinished(purchaseId: String, notifier: TicketNotifier) {
        viewModelScope.launch {
            // The update runs before the read in the same coroutine, so the meta that is fetched
            // already has the finished state.
            ticketMetaRepository.update(purchaseId, true, false, false)

            // Notify user about the new / updated ticket
            val meta = ticketMetaRepository.getTicketById(purchaseId)
            if (meta != null) {
                // A notification is sent only if the ticket exists and the active backend supports
                // ticket notifications.
                if (BackendManager.getActiveBackend().hasFeatureTicketNotifications()) {
                    notifier.sendNotification(meta)
                }
            }
        }
    }

    fun setTicketMetaDownloadStarted(ticketId: String) {
        viewModelScope.launch { ticketMetaRepository.update(ticketId, false, true, false) }
    }
}

/**
 * Only ENQUEUED and RUNNING count as active, and an empty list gives false.
 */
private fun List<WorkInfo>.isActive(): Boolean = any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
