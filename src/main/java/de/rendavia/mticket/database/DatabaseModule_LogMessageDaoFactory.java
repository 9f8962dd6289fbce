/*
 * Wraps the module's logMessageDao method in a Factory. The constructor and create only keep the
 * module and the database provider for later. get asks the provider for a database and forwards
 * it, with the module, to the static logMessageDao, which makes the module call.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.LogMessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the LogMessageDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_LogMessageDaoFactory implements Factory<LogMessageDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_LogMessageDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_LogMessageDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_LogMessageDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so it works without an instance. checkNotNullFromProvides throws a
     * NullPointerException when the module returns null instead of a LogMessageDao.
     */
    public static LogMessageDao logMessageDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.logMessageDao(database));
    }

    @Override
    public LogMessageDao get() {
        return logMessageDao(this.module, this.databaseProvider.get());
    }
}
