package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.model.resource.Resource;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

/**
 * Each method takes a Continuation as its last parameter and returns Object. The typed result is named by
 * that Continuation's type argument, not by the return type.
 */
public interface ResourceRepository {

    Object getAll(final Continuation<? super List<? extends Resource>> continuation);

    Object getAllByResourceHash(final String hash, final Continuation<? super List<? extends Resource>> continuation);

    Object getResourceByIdentifier(final String identifier, final Continuation<? super Resource> continuation);

    Object getResourceHash(final Continuation<? super String> continuation);

    Object insertAll(final List<? extends Resource> resources, final Continuation<? super Unit> continuation);

    Object deleteAll(final Continuation<? super Unit> continuation);

}
