package de.rendavia.mticket.services.resources;

import de.rendavia.mticket.model.resource.Resource;

import haf.g01;
import haf.xy9;

import java.util.List;

/**
 * Each method takes a g01 as its last parameter and returns Object. The typed result is named by
 * that g01's type argument, not by the return type.
 */
public interface ResourceRepository {

    Object getAll(final g01<? super List<? extends Resource>> continuation);

    Object getAllByResourceHash(final String hash, final g01<? super List<? extends Resource>> continuation);

    Object getResourceByIdentifier(final String identifier, final g01<? super Resource> continuation);

    Object getResourceHash(final g01<? super String> continuation);

    Object insertAll(final List<? extends Resource> resources, final g01<? super xy9> continuation);

    Object deleteAll(final g01<? super xy9> continuation);

}
