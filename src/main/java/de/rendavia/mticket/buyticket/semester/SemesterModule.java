package de.rendavia.mticket.buyticket.semester;

/**
 * Binds the semester repository implementation.
 */
public interface SemesterModule {
    /**
     * Callers that ask for SemesterRepository receive SemesterRepositoryImpl.
     */
    SemesterRepository semesterRepository(SemesterRepositoryImpl semesterRepositoryImpl);
}
