/*
 * Suspending, Java-facing contract for reading, replacing and clearing semesters, with each method
 * taking a Continuation and returning Object. Reads and inserts work with Semester model objects
 * rather than SemesterEntity rows, and a separate insert accepts pairs of an Integer and a
 * SemesterDto.
 */
package de.rendavia.mticket.buyticket.semester;

import de.rendavia.mticket.model.manifest.Semester;

import kotlin.coroutines.Continuation;
import kotlin.Pair;
import haf.SemesterDto;
import kotlin.Unit;

import java.util.List;

/**
 * Repository for accessing stored semesters.
 */
public interface SemesterRepository {
    Object getAllSemesters(Continuation<? super List<? extends Semester>> continuation);

    Object getSemestersWithType(int semesterType, Continuation<? super List<? extends Semester>> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object insertAll(List<? extends Semester> list, Continuation<? super Unit> continuation);

    Object insertAllDto(List<Pair<Integer, SemesterDto>> list, Continuation<? super Unit> continuation);
}
