/*
 * Storage contract for full ticket records. Apart from the observable single-ticket query, every
 * method is a one-shot call in the Kotlin suspend shape: it takes a Continuation and returns
 * Object.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.model.ticket.BaseTicket;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TicketRepository {

    Flow<BaseTicket> getTicketByIdAsFlow(String ticketId);

    Object insert(BaseTicket ticket, Continuation<? super Unit> continuation);

    Object getTicketById(String purchaseId, Continuation<? super BaseTicket> continuation);

    Object deleteByPurchaseIds(List<String> purchaseIds, Continuation<? super Integer> continuation);

    Object deleteTemplates(List<String> purchaseIds, Continuation<? super Integer> continuation);

    /**
     * Completes with Unit, unlike the two other list deletes, which complete with an Integer.
     */
    Object deleteAztecContent(List<String> purchaseIds, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
