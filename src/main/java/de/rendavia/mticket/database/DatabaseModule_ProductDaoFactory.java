/*
 * Makes the module's productDao method injectable as a Factory for BaseProductDao. The constructor
 * and create merely store the module and the database provider. get resolves a database and passes
 * both to the static productDao, the only place that calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.model.product.BaseProductDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the BaseProductDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_ProductDaoFactory implements Factory<BaseProductDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_ProductDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_ProductDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_ProductDaoFactory(databaseModule, provider);
    }

    /**
     * Usable without a factory instance. checkNotNullFromProvides throws a NullPointerException
     * when the module returns null.
     */
    public static BaseProductDao productDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.productDao(database));
    }

    @Override
    public BaseProductDao get() {
        return productDao(this.module, this.databaseProvider.get());
    }
}
