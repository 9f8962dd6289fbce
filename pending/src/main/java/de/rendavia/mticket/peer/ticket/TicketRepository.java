package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicket;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

/**
 * Storage access for full tickets, keyed by purchase id.
 */
public interface TicketRepository {

    ih2<BaseTicket> getTicketByIdAsFlow(String ticketId);

    Object insert(BaseTicket ticket, g01<? super xy9> continuation);

    /**
     * The parameter is a purchase id, although the method name says ticket id.
     */
    Object getTicketById(String purchaseId, g01<? super BaseTicket> continuation);

    Object deleteByPurchaseIds(List<String> purchaseIds, g01<? super Integer> continuation);

    Object deleteTemplates(List<String> purchaseIds, g01<? super Integer> continuation);

    Object deleteAztecContent(List<String> purchaseIds, g01<? super xy9> continuation);

    Object deleteAll(g01<? super xy9> continuation);
}
