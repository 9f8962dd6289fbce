/*
 * Wraps the module's ticketDao method as a Factory. The constructor and create only hold the
 * module and the database provider. get takes a database from the provider and forwards it with
 * the module to the static ticketDao, which makes the module call.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.peer.ticket.TicketDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the TicketDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_TicketDaoFactory implements Factory<TicketDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_TicketDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_TicketDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_TicketDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so no instance is needed. checkNotNullFromProvides throws a NullPointerException
     * when the module returns null.
     */
    public static TicketDao ticketDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.ticketDao(database));
    }

    @Override
    public TicketDao get() {
        return ticketDao(this.module, this.databaseProvider.get());
    }
}
