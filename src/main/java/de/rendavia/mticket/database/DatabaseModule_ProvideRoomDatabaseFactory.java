/*
 * Wraps the module's provideRoomDatabase method as a Factory, with a context provider as its input
 * instead of a database provider. The constructor and create only store the module and that
 * provider. get resolves a context and passes both to the static provideRoomDatabase, and the
 * factory keeps no database itself.
 */
package de.rendavia.mticket.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the MobileShopRoomDatabase from the module; get() asks the provider for its context on every call.
 */
public final class DatabaseModule_ProvideRoomDatabaseFactory implements Factory<MobileShopRoomDatabase> {
    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    public DatabaseModule_ProvideRoomDatabaseFactory(DatabaseModule databaseModule, Provider<Context> provider) {
        this.module = databaseModule;
        this.contextProvider = provider;
    }

    public static DatabaseModule_ProvideRoomDatabaseFactory create(DatabaseModule databaseModule, Provider<Context> provider) {
        return new DatabaseModule_ProvideRoomDatabaseFactory(databaseModule, provider);
    }

    /**
     * Callable without an instance. checkNotNullFromProvides throws a NullPointerException if the
     * module returns null instead of a database.
     */
    public static MobileShopRoomDatabase provideRoomDatabase(DatabaseModule databaseModule, Context context) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideRoomDatabase(context));
    }

    @Override
    public MobileShopRoomDatabase get() {
        return provideRoomDatabase(this.module, this.contextProvider.get());
    }
}
