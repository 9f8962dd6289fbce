/*
 * Adapts the module's resourceDao method to a Factory. The constructor and create keep the module
 * and the database provider and nothing else. get fetches a database from the provider and
 * forwards it with the module to the static resourceDao, where the module is actually called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.resource.ResourceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ResourceDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_ResourceDaoFactory implements Factory<ResourceDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_ResourceDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_ResourceDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_ResourceDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so it can be used without a factory. checkNotNullFromProvides throws a
     * NullPointerException when the module returns null.
     */
    public static ResourceDao resourceDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.resourceDao(database));
    }

    @Override
    public ResourceDao get() {
        return resourceDao(this.module, this.databaseProvider.get());
    }
}
