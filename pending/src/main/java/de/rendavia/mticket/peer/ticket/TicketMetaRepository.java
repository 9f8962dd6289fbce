package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

/**
 * Storage access for ticket meta records. Methods ending in AsFlow return an ih2 value. The others
 * take a continuation and return Object.
 */
public interface TicketMetaRepository {

    ih2<List<BaseTicketMeta>> getNewestTicketsAsFlow(int limit);

    ih2<List<BaseTicketMeta>> getAnonymousTicketsAsFlow();

    ih2<List<BaseTicketMeta>> getUnexpiredTicketsAsFlow(boolean includeTemplates);

    ih2<List<BaseTicketMeta>> getExpiredTicketsAsFlow(boolean includeTemplates);

    ih2<BaseTicketMeta> getTicketByIdAsFlow(String ticketId);

    Object insert(BaseTicketMeta ticketMeta, g01<? super xy9> continuation);

    Object getUnexpiredTickets(g01<? super List<? extends BaseTicketMeta>> continuation);

    /**
     * Overload of getUnexpiredTickets that takes the reference time as checkTime.
     */
    Object getUnexpiredTickets(long checkTime, g01<? super List<? extends BaseTicketMeta>> continuation);

    Object getAll(g01<? super List<? extends BaseTicketMeta>> continuation);

    Object getAllSortedByPurchaseTime(g01<? super List<? extends BaseTicketMeta>> continuation);

    Object getAnonymousTickets(g01<? super List<? extends BaseTicketMeta>> continuation);

    Object getTicketsByIds(List<String> ticketIds, g01<? super List<? extends BaseTicketMeta>> continuation);

    Object getTicketById(String ticketId, g01<? super BaseTicketMeta> continuation);

    Object updateTicket(BaseTicketMeta ticketMeta, g01<? super Boolean> continuation);

    Object updateTickets(List<? extends BaseTicketMeta> ticketMetas, g01<? super Integer> continuation);

    /**
     * The three flags are passed by position, so callers and the implementation must keep the same
     * argument order.
     */
    Object update(String ticketId, boolean firstFlag, boolean secondFlag, boolean thirdFlag, g01<? super xy9> continuation);

    Object getMaximumValidityEnd(g01<? super Long> continuation);

    Object hasAnonymousTickets(g01<? super Boolean> continuation);

    Object deleteByPurchaseId(List<String> purchaseIds, g01<? super Integer> continuation);

    Object deleteAll(g01<? super xy9> continuation);

    /**
     * Unlike deleteAll, this takes no continuation and returns nothing.
     */
    void deleteAllLoggedIn();
}
