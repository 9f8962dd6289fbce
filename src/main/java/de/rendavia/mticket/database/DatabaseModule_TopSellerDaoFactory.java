/*
 * Exposes the module's topSellerDao method as a Factory. The constructor and create only store the
 * module and the database provider. get resolves a database from the provider and passes it, with
 * the module, to the static topSellerDao, where the module is actually called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.product.TopSellerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the TopSellerDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_TopSellerDaoFactory implements Factory<TopSellerDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_TopSellerDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_TopSellerDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_TopSellerDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so callers need no factory. checkNotNullFromProvides throws a NullPointerException
     * if the module hands back null instead of a TopSellerDao.
     */
    public static TopSellerDao topSellerDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.topSellerDao(database));
    }

    @Override
    public TopSellerDao get() {
        return topSellerDao(this.module, this.databaseProvider.get());
    }
}
