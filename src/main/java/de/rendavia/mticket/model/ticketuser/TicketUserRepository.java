/*
 * Declares the ticket user operations as Kotlin suspend-style calls: lookup by id or by a string
 * map, insert-or-update, delete, and a Flow of all TicketUser values.
 */
package de.rendavia.mticket.model.ticketuser;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.HashMap;
import java.util.List;

public interface TicketUserRepository {

    Object get(long id, Continuation<? super TicketUser> continuation);

    Object getByData(HashMap<String, String> data, Continuation<? super TicketUser> continuation);

    Object insertOrUpdate(TicketUser ticketUser, Continuation<? super Unit> continuation);

    Object delete(TicketUser ticketUser, Continuation<? super Unit> continuation);

    Flow<List<TicketUser>> getAll();

}
