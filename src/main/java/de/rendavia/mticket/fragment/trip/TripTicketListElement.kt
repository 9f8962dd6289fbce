/*
 * Defines three kinds of row for a trip view: a title given as text, a ticket carrying its meta
 * data, and a title given as a string resource id.
 */
package de.rendavia.mticket.fragment.trip

import androidx.annotation.StringRes
import de.rendavia.mticket.model.ticket.BaseTicketMeta

sealed class TripTicketListElement {  // => entry of trip view mapping
    data class Title(
        val title: String
    ) : TripTicketListElement()

    data class Ticket(
        val baseTicketMeta: BaseTicketMeta
    ) : TripTicketListElement()

    data class InvalidTitle(
        @StringRes val invalidStringRes: Int
    ) : TripTicketListElement()

}
