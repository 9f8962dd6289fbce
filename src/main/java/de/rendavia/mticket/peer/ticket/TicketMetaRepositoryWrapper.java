/*
 * Callback-based counterpart of the meta repository: results come back through listener
 * interfaces, and calls without a callback report no result.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

public interface TicketMetaRepositoryWrapper {
    void deleteAll();

    void deleteAllLoggedIn();

    /**
     * Takes whole meta records rather than purchase id strings, unlike the repository's
     * deleteByPurchaseId.
     */
    void deleteByPurchaseIds(List<? extends BaseTicketMeta> tickets, TicketMetaDeleteCallback callback);

    void getAll(TicketMetaGetAllCallback callback);

    void getAllSortedByPurchaseTime(TicketMetaGetAllCallback callback);

    void getTicketByPurchaseId(String purchaseId, TicketMetaGetCallback callback);

    void getUnexpiredTickets(long checkTimeStamp, TicketMetaGetUnexpiredCallback callback);

    void getUnexpiredTickets(TicketMetaGetUnexpiredCallback callback);

    void insertTicket(BaseTicketMeta ticketMeta);

    void updateTicketMeta(BaseTicketMeta ticketMeta, TicketMetaUpdateCallback callback);

    void updateTicketMetas(List<? extends BaseTicketMeta> ticketMetas);
}
