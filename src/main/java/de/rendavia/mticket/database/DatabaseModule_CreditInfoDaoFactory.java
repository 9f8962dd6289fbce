/*
 * Turns the module's creditInfoDao method into an injectable Factory. The constructor and create
 * only store the module and the database provider. get resolves a database and passes both to the
 * static creditInfoDao, which is the one place this class calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.buyticket.credit.CreditInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the CreditInfoDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_CreditInfoDaoFactory implements Factory<CreditInfoDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_CreditInfoDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_CreditInfoDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_CreditInfoDaoFactory(databaseModule, provider);
    }

    /**
     * Can be called without a factory instance. If the module returns null,
     * checkNotNullFromProvides throws a NullPointerException rather than injecting null.
     */
    public static CreditInfoDao creditInfoDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.creditInfoDao(database));
    }

    @Override
    public CreditInfoDao get() {
        return creditInfoDao(this.module, this.databaseProvider.get());
    }
}
