/*
 * Picks a ticket provider for entitlement metadata and hands fetching or display to it. Providers
 * are tried in list order, and the first whose canFetch accepts the metadata wins.
 */
package talnolor

import android.app.Activity
import android.content.Context
import de.talnolor.data.ticketing.Entitlement
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.TicketingRepository

object TicketFetcherRegistry {
    /**
     * Must be assigned before any lookup, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fetchers: ArrayList<TicketProvider>

    fun findFetcher(meta: EntitlementMeta): TicketProvider? {
        for (fetcher in fetchers) {
            if (fetcher.canFetch(meta)) {
                return fetcher
            }
        }
        return null
    }

    suspend fun fetch(context: Context, meta: EntitlementMeta): Entitlement? {
        val fetcher = findFetcher(meta)
        // With no matching provider, a copy of the metadata marked FAILED is saved and null is
        // returned.
        if (fetcher == null) {
            TicketingRepository.instance.updateMeta(
                meta.copy(fetchStatus = EntitlementStatus.FAILED)
            )
            return null
        }
        return fetcher.fetch(context, meta)
    }

    /**
     * ask a TicketFetcher instance to display an Entitlement
     * @return true if the Entitlement was displayed
     */
    suspend fun showEntitlement(activity: Activity, id: String): Boolean {
        val ticket = TicketingRepository.instance.findEntitlement(id)
        if (ticket != null) {
            val fetcher = findFetcher(ticket.metadata)
            if (fetcher != null) {
                fetcher.showTicket(activity, ticket)
                return true
            }
        }
        // Reached when the id is unknown or no provider accepts its metadata.
        return false
    }
}
