/*
 * Shows a ticket's entitlement by id from the holder's activity.
 */
package talnolor

import de.talnolor.data.ticketing.EntitlementMeta

suspend fun TicketViewHolder.ticketClick(ticketMeta: EntitlementMeta) {
    TicketFetcherRegistry.showEntitlement(activity, ticketMeta.id)
}
