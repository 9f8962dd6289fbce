/*
 * Defines the data access for stored locations. The write methods take a Continuation and return
 * Object, so they run as suspending calls. getAll returns a Flow of the whole list.
 */
package de.rendavia.mticket.dao;

import de.rendavia.mticket.model.location.BaseLocationEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface LocationDao {
    Object delete(BaseLocationEntity baseLocationEntity, Continuation<? super Unit> continuation);

    Object delete(String id, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Flow<List<BaseLocationEntity>> getAll();

    Object insertAll(List<BaseLocationEntity> list, Continuation<? super Unit> continuation);
}
