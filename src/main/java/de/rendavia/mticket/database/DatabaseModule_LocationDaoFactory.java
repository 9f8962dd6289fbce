/*
 * Turns the module's locationDao method into a Factory. The constructor and create do nothing but
 * store the module and the database provider. get takes a database from that provider and hands
 * both to the static locationDao, the only place the module is called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.dao.LocationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the LocationDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_LocationDaoFactory implements Factory<LocationDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_LocationDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_LocationDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_LocationDaoFactory(databaseModule, provider);
    }

    /**
     * Callable without a factory. A null from the module makes checkNotNullFromProvides throw a
     * NullPointerException rather than inject null.
     */
    public static LocationDao locationDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.locationDao(database));
    }

    @Override
    public LocationDao get() {
        return locationDao(this.module, this.databaseProvider.get());
    }
}
