/*
 * Single-method callback that hands one loaded BaseTicketMeta to onTicketMetaLoaded.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

public interface TicketMetaGetCallback
{
    void onTicketMetaLoaded(BaseTicketMeta ticketMeta);
}
