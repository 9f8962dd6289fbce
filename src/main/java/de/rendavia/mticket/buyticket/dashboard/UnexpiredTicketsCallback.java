/*
 * Receives the meta data of the tickets that are not yet expired.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

public interface UnexpiredTicketsCallback {

    void onUnexpiredTicketsLoaded(List<BaseTicketMeta> unexpiredTickets);
}
