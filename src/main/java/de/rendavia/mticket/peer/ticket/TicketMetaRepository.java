/*
 * Declares the storage contract for ticket meta records: observable queries that emit lists or
 * single records, plus one-shot reads, writes and deletes. The one-shot methods have the shape of
 * Kotlin suspend functions as seen from Java. A Java caller must pass a Continuation and treat the
 * Object return either as the result or as the coroutine suspension marker; in the second case the
 * value arrives later through the continuation.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

/**
 * Storage access for ticket meta records. Methods ending in AsFlow return an Flow value. The others
 * take a continuation and return Object.
 */
public interface TicketMetaRepository {

    Flow<List<BaseTicketMeta>> getNewestTicketsAsFlow(int limit);

    Flow<List<BaseTicketMeta>> getAnonymousTicketsAsFlow();

    Flow<List<BaseTicketMeta>> getUnexpiredTicketsAsFlow(boolean includeTemplates);

    Flow<List<BaseTicketMeta>> getExpiredTicketsAsFlow(boolean includeTemplates);

    Flow<BaseTicketMeta> getTicketByIdAsFlow(String ticketId);

    Object insert(BaseTicketMeta ticketMeta, Continuation<? super Unit> continuation);

    Object getUnexpiredTickets(Continuation<? super List<? extends BaseTicketMeta>> continuation);

    /**
     * Overload that takes the reference time as an explicit long timestamp, where the other
     * overload takes none.
     */
    Object getUnexpiredTickets(long checkTime, Continuation<? super List<? extends BaseTicketMeta>> continuation);

    Object getAll(Continuation<? super List<? extends BaseTicketMeta>> continuation);

    Object getAllSortedByPurchaseTime(Continuation<? super List<? extends BaseTicketMeta>> continuation);

    Object getAnonymousTickets(Continuation<? super List<? extends BaseTicketMeta>> continuation);

    Object getTicketsByIds(List<String> ticketIds, Continuation<? super List<? extends BaseTicketMeta>> continuation);

    Object getTicketById(String ticketId, Continuation<? super BaseTicketMeta> continuation);

    /**
     * Completes with a Boolean for a single record, while the list variant completes with an
     * Integer.
     */
    Object updateTicket(BaseTicketMeta ticketMeta, Continuation<? super Boolean> continuation);

    Object updateTickets(List<? extends BaseTicketMeta> ticketMetas, Continuation<? super Integer> continuation);

    /**
     * The three flags are positional after the ticket id, so callers must keep their order;
     * completion carries only Unit.
     */
    Object update(String ticketId, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Continuation<? super Unit> continuation);

    Object getMaximumValidityEnd(Continuation<? super Long> continuation);

    Object hasAnonymousTickets(Continuation<? super Boolean> continuation);

    Object deleteByPurchaseId(List<String> purchaseIds, Continuation<? super Integer> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    /**
     * Unlike the other deletes this one is a plain void call with no continuation, so it does not
     * take part in the suspend protocol.
     */
    void deleteAllLoggedIn();
}
