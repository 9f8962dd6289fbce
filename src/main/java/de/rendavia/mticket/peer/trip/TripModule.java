/*
 * Maps each implementation to the interface it is exposed as: the trip repository and the
 * trip-to-ticket-meta connection use case.
 */
package de.rendavia.mticket.peer.trip;

import de.rendavia.mticket.fragment.trip.ConnectTripWithTicketMetaUseCase;
import de.rendavia.mticket.fragment.trip.ConnectTripWithTicketMetaUseCaseImpl;

public interface TripModule {

    TripRepository tripRepository(TripRepositoryImpl impl);


    ConnectTripWithTicketMetaUseCase connectTripWithTicketMetaUseCase(ConnectTripWithTicketMetaUseCaseImpl impl);


}
