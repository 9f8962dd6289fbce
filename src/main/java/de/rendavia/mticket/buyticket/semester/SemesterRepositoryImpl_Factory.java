/*
 * Builds SemesterRepositoryImpl from a SemesterDao provider for the dependency graph. get()
 * resolves the DAO and calls the constructor through newInstance, so each call returns a new
 * repository. newInstance alone serves callers that already hold a DAO.
 */
package de.rendavia.mticket.buyticket.semester;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SemesterRepositoryImpl_Factory implements Factory<SemesterRepositoryImpl> {
    private final Provider<SemesterDao> semesterDaoProvider;

    public SemesterRepositoryImpl_Factory(Provider<SemesterDao> semesterDaoProvider) {
        this.semesterDaoProvider = semesterDaoProvider;
    }

    public static SemesterRepositoryImpl_Factory create(Provider<SemesterDao> semesterDaoProvider) {
        return new SemesterRepositoryImpl_Factory(semesterDaoProvider);
    }

    public static SemesterRepositoryImpl newInstance(SemesterDao semesterDao) {
        return new SemesterRepositoryImpl(semesterDao);
    }

    @Override
    public SemesterRepositoryImpl get() {
        return newInstance(this.semesterDaoProvider.get());
    }
}
