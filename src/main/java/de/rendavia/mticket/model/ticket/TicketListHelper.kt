/*
 * Computes the earliest upcoming ticket-state end among a list of ticket metadata, capped by a
 * caller-supplied fallback date.
 */
package de.rendavia.mticket.model.ticket

import android.content.Context

import java.util.Date

object TicketListHelper {
    fun getNextStateChangeDate(context: Context, ticketList: List<BaseTicketMeta>, fallback: Date): Date {
        var nextStateChangeDate = fallback
        for (ticket in ticketList) {
            val ticketState = ticket.getTicketState(context, 0)
            // Only an end strictly before the current candidate replaces it, so an empty list
            // returns the fallback. For example, with a fallback of 18:00 and ends at 17:00 and
            // 16:00, the result is 16:00.
            if (ticketState.hasEnd() && ticketState.getEnd().before(nextStateChangeDate)) {
                nextStateChangeDate = ticketState.getEnd()
            }
        }
        return nextStateChangeDate
    }
}
