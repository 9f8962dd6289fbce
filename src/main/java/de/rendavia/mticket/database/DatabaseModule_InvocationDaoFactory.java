/*
 * Makes the module's invocationDao method available as a Factory. The constructor and create only
 * remember the module and the database provider. get resolves a database from the provider and
 * passes it with the module to the static invocationDao, which is where the module is actually
 * called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.invocation.InvocationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the InvocationDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_InvocationDaoFactory implements Factory<InvocationDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_InvocationDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_InvocationDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_InvocationDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so no factory instance is needed. checkNotNullFromProvides throws a
     * NullPointerException if the module returns null instead of a DAO.
     */
    public static InvocationDao invocationDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.invocationDao(database));
    }

    @Override
    public InvocationDao get() {
        return invocationDao(this.module, this.databaseProvider.get());
    }
}
