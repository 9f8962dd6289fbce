/*
 * Turns the module's tconnectDao method into a Factory for TConnectServerDao. The constructor and
 * create do nothing but store the module and the database provider. get asks the provider for a
 * database and passes both to the static tconnectDao, the only place the module is called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.tconnect.TConnectServerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the TConnectServerDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_TconnectDaoFactory implements Factory<TConnectServerDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_TconnectDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_TconnectDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_TconnectDaoFactory(databaseModule, provider);
    }

    /**
     * Callable without a factory instance. If the module returns null, checkNotNullFromProvides
     * throws a NullPointerException rather than letting null be injected.
     */
    public static TConnectServerDao tconnectDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.tconnectDao(database));
    }

    @Override
    public TConnectServerDao get() {
        return tconnectDao(this.module, this.databaseProvider.get());
    }
}
