/*
 * Turns the module's productPresetDao method into a Factory. The constructor and create only
 * remember the module and the database provider. get takes a database from the provider and hands
 * it, together with the module, to the static productPresetDao, which performs the single module
 * call.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.product.ProductPresetDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ProductPresetDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_ProductPresetDaoFactory implements Factory<ProductPresetDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_ProductPresetDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_ProductPresetDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_ProductPresetDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so callers need no instance. If the module returns null instead of a
     * ProductPresetDao, checkNotNullFromProvides throws a NullPointerException rather than inject
     * null.
     */
    public static ProductPresetDao productPresetDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.productPresetDao(database));
    }

    @Override
    public ProductPresetDao get() {
        return productPresetDao(this.module, this.databaseProvider.get());
    }
}
