/*
 * Declares the operations on ticket meta entities: paged and timestamp-filtered reads, lookups by
 * purchase id, inserts, updates and deletes. Each method that takes a Continuation is a Kotlin
 * suspend function seen from Java; its Object return is either the result or the suspension
 * marker, and the Continuation's type argument gives the real result type. Methods that return a
 * Flow stream their result instead of delivering it once.
 */
package de.rendavia.mticket.peer.ticket;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TicketMetaDao {

    Flow<List<TicketMetaEntity>> getValidTickets(long chunkSize, int offset);

    Object insert(TicketMetaEntity ticketMeta, Continuation<? super Unit> continuation);

    Object getTicketByPurchaseId(String purchaseId, Continuation<? super TicketMetaEntity> continuation);

    Object getAll(Continuation<? super List<TicketMetaEntity>> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Flow<List<TicketMetaEntity>> getFutureTickets(long chunkSize, int offset);

    Flow<List<TicketMetaEntity>> getUnexpiredTickets(long timestamp);

    Flow<List<TicketMetaEntity>> getUnexpiredTickets(long timestamp, boolean anonymousUser);

    Object getUnexpiredTickets(long timestamp, long purchaseIds, Continuation<? super List<TicketMetaEntity>> continuation);

    Flow<List<TicketMetaEntity>> getAnonymousTickets();

    Flow<List<TicketMetaEntity>> getExpiredTickets(long timestamp);

    Flow<List<TicketMetaEntity>> getExpiredTickets(long timestamp, boolean anonymousUser);

    /**
     * Overloaded with the variant further down, which adds a transactionId after the same three
     * flags.
     */
    Object update(String referenceCode, boolean anonymousUser, boolean expired, boolean temporary, Continuation<? super Unit> continuation);

    /**
     * The list overload reports an Integer result, unlike the per-reference-code overloads, which
     * report Unit.
     */
    Object update(List<TicketMetaEntity> ticketMetas, Continuation<? super Integer> continuation);

    Object getTicketsByPurchaseIds(List<String> purchaseId, Continuation<? super List<TicketMetaEntity>> continuation);

    Object deleteByPurchaseId(List<String> purchaseId, Continuation<? super Integer> continuation);

    Object deleteAllLoggedIn(Continuation<? super Unit> continuation);

    Object update(String referenceCode, boolean anonymousUser, boolean expired, boolean temporary, String transactionId, Continuation<? super Unit> continuation);

    Object getMaximumValidityEnd(Continuation<? super Long>continuation);

    Flow<TicketMetaEntity> getTicketByPurchaseIdAsFlow(String purchaseId);

    Object getAllSortedByPurchaseTime(Continuation<? super List<TicketMetaEntity>> continuation);
}
