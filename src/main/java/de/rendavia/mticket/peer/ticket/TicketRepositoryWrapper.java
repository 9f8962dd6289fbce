/*
 * Callback-based facade over the ticket repository. The deletes take meta records, and insert,
 * deleteAll and deleteTemplates report no result.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicket;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

public interface TicketRepositoryWrapper {
    void deleteAll();

    void deleteTemplates(List<? extends BaseTicketMeta> tickets);

    void deleteTickets(List<? extends BaseTicketMeta> tickets, TicketDeleteCallback callback);

    void getTicketById(String purchaseId, TicketGetCallback callback);

    void insert(BaseTicket ticket);
}
