/*
 * Contract for combining a trip with its ticket metas into TripTicketListElement rows, either from
 * given objects or loaded by trip database id.
 */
package de.rendavia.mticket.fragment.trip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.trip.Trip;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface ConnectTripWithTicketMetaUseCase {

    // Merging of one trip and its ticket metas into a single list
    @NonNull
    List<TripTicketListElement> transformTripAndBaseTicketMetaToTripTicketList(@NonNull Trip trip, @NonNull List<? extends BaseTicketMeta> baseTicketMetas);


    /**
     * Java view of a Kotlin suspend function: the Continuation receives the list, and the returned
     * Object is either the result or the suspension marker, hence Nullable Object.
     */
    @Nullable
    Object loadTripWithConnectedTicketMetaData(long tripDatabaseId, Continuation<? super List<? extends TripTicketListElement>> continuation);
}
