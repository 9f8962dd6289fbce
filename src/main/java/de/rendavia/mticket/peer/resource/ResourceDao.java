/*
 * Declares suspend-style access to the resource table. Each method takes a Kotlin Continuation and
 * returns Object. The methods read rows in full, by resource_hash or by identifier, or replace and
 * clear rows.
 */
package de.rendavia.mticket.peer.resource;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface ResourceDao {

    public Object getAll(Continuation<? super List<ResourceEntity>> continuation);

    public Object getAllByResourceHash(String resourceHash, Continuation<? super List<ResourceEntity>> continuation);

    public Object getResourceByBackendKeyAndIdentifier(String identifier, Continuation<? super ResourceEntity> continuation);

    public Object getResourceHash(Continuation<? super String> continuation);

    public Object insertAll(List<ResourceEntity> list, Continuation<? super Unit> continuation);

    public Object deleteAll(Continuation<? super Unit> continuation);
}
