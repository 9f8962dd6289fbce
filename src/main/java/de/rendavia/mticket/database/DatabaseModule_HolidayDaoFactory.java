/*
 * Adapts the module's holidayDao method to the Factory interface. The constructor and create store
 * their two arguments and do no other work. get fetches a database from the provider and forwards
 * it with the module to the static holidayDao.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.manifest.HolidayDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the HolidayDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_HolidayDaoFactory implements Factory<HolidayDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_HolidayDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_HolidayDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_HolidayDaoFactory(databaseModule, provider);
    }

    /**
     * The single call into the module. checkNotNullFromProvides turns a null result into a
     * NullPointerException instead of an injected null.
     */
    public static HolidayDao holidayDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.holidayDao(database));
    }

    @Override
    public HolidayDao get() {
        return holidayDao(this.module, this.databaseProvider.get());
    }
}
