/*
 * Exposes the module's metaDao method as a Factory for TicketMetaDao. The constructor and create
 * only hold the module and the database provider. get obtains a database and forwards it with the
 * module to the static metaDao, where the module is called.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.ticket.TicketMetaDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the TicketMetaDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_MetaDaoFactory implements Factory<TicketMetaDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_MetaDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_MetaDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_MetaDaoFactory(databaseModule, provider);
    }

    /**
     * Static entry point. A null returned by the module makes checkNotNullFromProvides throw a
     * NullPointerException instead of injecting null.
     */
    public static TicketMetaDao metaDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.metaDao(database));
    }

    @Override
    public TicketMetaDao get() {
        return metaDao(this.module, this.databaseProvider.get());
    }
}
