/*
 * Single-method callback that receives a list of BaseTicketMeta through
 * onUnexpiredTicketMetasLoaded.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

public interface TicketMetaGetUnexpiredCallback
{
    void onUnexpiredTicketMetasLoaded(List<BaseTicketMeta> ticketMetas);
}
