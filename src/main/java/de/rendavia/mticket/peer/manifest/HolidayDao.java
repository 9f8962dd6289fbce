/*
 * Declares suspend-style access to the holidays table: read all, bulk insert and delete all, each
 * taking a continuation and returning Object.
 */
package de.rendavia.mticket.peer.manifest;

import de.rendavia.mticket.model.manifest.HolidayEntity;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface HolidayDao {

    Object getAll(Continuation<? super List<HolidayEntity>> continuation);

    Object insertAll(List<HolidayEntity> entities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
