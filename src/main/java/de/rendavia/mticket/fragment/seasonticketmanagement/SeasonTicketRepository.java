/*
 * Season-ticket data contract for coroutine callers: a Flow of the current list, plus suspend
 * calls (seen here with explicit Continuation parameters) to sync remote data, load the list, and
 * delete one entry by guid and name.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.model.seasonticket.SeasonTicket;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface SeasonTicketRepository {

    Flow<List<SeasonTicket>> seasonTicketFlow();

    Object syncRemoteSeasonTickets(Continuation<? super Unit> continuation);

    Object loadSeasonTickets(Continuation<? super List<? extends SeasonTicket>> continuation);

    Object delete(String guid, String name, Continuation<? super Unit> continuation);
}
