/*
 * Makes the module's storageDao method available as a Factory. The constructor and create merely
 * keep the module and the database provider. get resolves a database and hands it with the module
 * to the static storageDao, which calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.storage.StorageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the StorageDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_StorageDaoFactory implements Factory<StorageDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_StorageDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_StorageDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_StorageDaoFactory(databaseModule, provider);
    }

    /**
     * Static entry point. checkNotNullFromProvides throws a NullPointerException if the module
     * gives back null.
     */
    public static StorageDao storageDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.storageDao(database));
    }

    @Override
    public StorageDao get() {
        return storageDao(this.module, this.databaseProvider.get());
    }
}
