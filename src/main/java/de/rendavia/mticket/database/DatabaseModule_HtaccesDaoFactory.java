/*
 * Exposes the module's htaccesDao method as a Factory for HtaccessDao. The constructor and create
 * just hold the module and the database provider. get obtains a database and passes both to the
 * static htaccesDao, which calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.manifest.HtaccessDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the HtaccessDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_HtaccesDaoFactory implements Factory<HtaccessDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_HtaccesDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_HtaccesDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_HtaccesDaoFactory(databaseModule, provider);
    }

    /**
     * Usable without an instance. If the module hands back null, checkNotNullFromProvides throws a
     * NullPointerException rather than letting null be injected.
     */
    public static HtaccessDao htaccesDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.htaccesDao(database));
    }

    @Override
    public HtaccessDao get() {
        return htaccesDao(this.module, this.databaseProvider.get());
    }
}
