/*
 * Dagger factory that supplies a TripDao. get() asks the database provider for the
 * MobileShopRoomDatabase and hands it to DatabaseModule.tripDao. The static create and tripDao
 * methods let callers build the factory, or the DAO, without holding an instance.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.trip.TripDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_TripDaoFactory implements Factory<TripDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_TripDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_TripDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_TripDaoFactory(databaseModule, provider);
    }

    public static TripDao tripDao(DatabaseModule databaseModule, MobileShopRoomDatabase mobileShopRoomDatabase) {
        TripDao tripDao = databaseModule.tripDao(mobileShopRoomDatabase);
        // Dagger's checkNotNull throws NullPointerException when the module returns null, so a
        // TripDao handed out from here is never null.
        Preconditions.checkNotNull(tripDao);
        return tripDao;
    }

    @Override
    public TripDao get() {
        return tripDao(this.module, this.databaseProvider.get());
    }
}
