/*
 * Declares suspend-style access to the customer_storage table, where each entry is keyed by name
 * and holds a json_map string. get instead returns a Flow that re-emits the entry, or null, as the
 * table changes.
 */
package de.rendavia.mticket.peer.storage;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface StorageDao {

    public Object insert(StorageEntity storageEntity, Continuation<? super Unit> continuation);

    public Object update(String name, String data, Continuation<? super Unit> continuation);

    public Object delete(String name, Continuation<? super Unit> continuation);

    public Object deleteAll(Continuation<? super Unit> continuation);

    public Object getAll(Continuation<? super List<StorageEntity>> continuation);

    public Flow<StorageEntity> get(String name);
}
