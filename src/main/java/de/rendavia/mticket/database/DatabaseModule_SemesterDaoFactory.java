/*
 * Exposes the module's semesterDao method as a Factory. The constructor and create only store the
 * module and the database provider. get obtains a database from that provider and passes both to
 * the static semesterDao, the single point where the module is called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.buyticket.semester.SemesterDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the SemesterDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_SemesterDaoFactory implements Factory<SemesterDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_SemesterDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_SemesterDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_SemesterDaoFactory(databaseModule, provider);
    }

    /**
     * Usable without an instance. A null from the module makes checkNotNullFromProvides throw a
     * NullPointerException instead of injecting null.
     */
    public static SemesterDao semesterDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.semesterDao(database));
    }

    @Override
    public SemesterDao get() {
        return semesterDao(this.module, this.databaseProvider.get());
    }
}
