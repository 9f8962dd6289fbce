/*
 * Suspending access to the semester table as seen from Java. Each method takes a Continuation and
 * returns Object, which is either the result or the coroutine suspension marker.
 */
package de.rendavia.mticket.buyticket.semester;

import de.rendavia.mticket.model.semester.SemesterEntity;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface SemesterDao {

    Object insertAll(List<SemesterEntity> semesters, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<SemesterEntity>> c);

    Object getSemesterByType(int semesterType, Continuation<? super List<SemesterEntity>> c);

    Object deleteAll(Continuation<? super Unit> c);
}
