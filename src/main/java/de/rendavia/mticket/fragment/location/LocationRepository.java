/*
 * Repository contract for saved locations. Reads arrive as a Flow of lists, while writes take a
 * Kotlin Continuation and return Object, the Java shape of suspend functions.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.model.location.BaseLocation;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface LocationRepository {
    Flow<List<BaseLocation>> loadBaseLocations();
    Object removeLocation(BaseLocation baseLocation, final Continuation<? super Unit> continuation);
    Object addLocations(final List<? extends BaseLocation> baseLocations, final Continuation<? super Unit> continuation);
    Object deleteAll(final Continuation<? super Unit> continuation);
}
