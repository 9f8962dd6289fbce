/*
 * Clears a user's local session data on logout in a fixed order. executeLogout first deletes
 * cookies on the main dispatcher. It then switches to the IO dispatcher to wipe web storage, stop
 * ticket syncing, empty each repository, cancel notifications where the active backend supports
 * ticket notifications, and clear the cart context. Because each withContext suspends until its
 * block finishes, the IO work begins only after cookie deletion returns.
 */
package de.rendavia.mticket.session

import android.content.Context
import android.webkit.WebStorage
import androidx.core.app.NotificationManagerCompat
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.credit.CreditRepository
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.network.MaintenanceCookieStore
import de.rendavia.mticket.network.TickeosCookieManager
import de.rendavia.mticket.peer.storage.StorageRepository
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import de.rendavia.mticket.peer.ticket.TicketRepository
import de.rendavia.mticket.peer.trip.TripRepository
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.utils.CoDispatchers
import kotlinx.coroutines.withContext

class LogoutHelper(
    private val context: Context,
    private val storageRepository: StorageRepository,
    private val ticketMetaRepository: TicketMetaRepository,
    private val ticketRepository: TicketRepository,
    private val creditRepository: CreditRepository,
    private val tripRepository: TripRepository,
    private val topSellerRepository: TopSellerRepository,
    private val cartContextStorage: CartContextStorage,
    private val coDispatchers: CoDispatchers
) {
    suspend fun executeLogout() {
        withContext(coDispatchers.main) {
            // delete all cookies
            TickeosCookieManager.getInstance(MaintenanceCookieStore.getInstance())
                .deleteAllCookies()
        }
        withContext(coDispatchers.io) {
            // Delete the local web storage
            val webStorage = WebStorage.getInstance()
            webStorage.deleteAllData()

            // Sync work is cancelled before the ticket tables are emptied, so the deletes that
            // follow run after the worker has been told to stop.
            TicketSyncWorker.cancel(context)
            ticketRepository.deleteAll()
            topSellerRepository.deleteAll()
            creditRepository.deleteAll()
            tripRepository.deleteAll()
            // Notifications are cleared only for backends reporting the ticket-notification
            // feature; otherwise any notifications already shown stay.
            if (BackendManager.getActiveBackend().hasFeatureTicketNotifications()) {
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.cancelAll()
            }
            storageRepository.deleteAll()
            ticketMetaRepository.deleteAllLoggedIn()

            cartContextStorage.clearCartContext()
        }
    }
}
