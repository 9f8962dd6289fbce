/*
 * Declares trip storage in terms of the Trip model: suspending insert, clear and full read, lookup
 * by id, and flows of unexpired or expired trips relative to a caller-supplied time.
 */
package de.rendavia.mticket.peer.trip;

import de.rendavia.mticket.model.trip.Trip;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TripRepository {


    Object insertAll(List<Trip> trips, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<Trip>> continuation);

    Object loadTripById(long id, Continuation<? super Trip> continuation);

    Flow<List<Trip>> getUnexpiredTrips(long now);

    Flow<List<Trip>> getExpiredTrips(long now);

}
