/*
 * Declares trip row storage: suspending bulk insert, clear-all, full read and lookup by id, plus
 * two live flows that split trips by a caller-supplied time value.
 */
package de.rendavia.mticket.peer.trip;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TripDao {

    Object insertAll(List<TripEntity> tripEntities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<TripEntity>> continuation);

    Flow<List<TripEntity>> getUnexpired(long now);

    Flow<List<TripEntity>> getExpired(long now);

    Object getWithId(long id, Continuation<? super TripEntity> continuation);
}
