/*
 * Single-method callback that hands a loaded BaseTicket to onTicketLoaded.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicket;

public interface TicketGetCallback
{
    void onTicketLoaded(BaseTicket ticket);
}
