/*
 * Declares suspend-style holiday access in date terms: entries are read back as Date values,
 * written from Date or LocalDate lists, and all removed by deleteAll.
 */
package de.rendavia.mticket.peer.manifest;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

public interface HolidayRepository {

    Object getAll(Continuation<? super List<? extends Date>> continuation);

    Object insertAll(List<? extends Date> entities, Continuation<? super Unit> continuation);

    Object insertAllDto(List<LocalDate> entities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

}
