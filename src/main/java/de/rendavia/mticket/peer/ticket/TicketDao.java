/*
 * Declares storage operations on BaseTicketEntity keyed by purchase id; methods taking a
 * Continuation are Kotlin suspend functions, while getTicketByIdAsFlow streams its result instead.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicketEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TicketDao {

    Object insert(BaseTicketEntity ticket, Continuation<? super Unit> continuation);

    Object getTicketById(String purchaseId, Continuation<? super BaseTicketEntity> continuation);

    Flow<BaseTicketEntity> getTicketByIdAsFlow(String purchaseId);

    Object deleteByPurchaseIds(List<String> purchaseIds, Continuation<? super Integer> continuation);

    /**
     * TicketDao_Impl deletes the tickets whose purchase ids are absent from this list and keeps
     * the listed ones.
     */
    Object deleteAll(List<String> purchaseIds, Continuation<? super Unit> continuation);

    Object deleteAztecContent(String purchaseId, Continuation<? super Unit> continuation);

    Object deleteTemplate(String purchaseId, Continuation<? super Integer> continuation);
}
