/*
 * Adapts the module's ticketUserDao method to the Factory interface. The constructor and create
 * just remember the module and the database provider. get fetches a database from that provider
 * and hands both to the static ticketUserDao, the single place this class calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.model.ticketuser.TicketUserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the TicketUserDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_TicketUserDaoFactory implements Factory<TicketUserDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_TicketUserDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_TicketUserDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_TicketUserDaoFactory(databaseModule, provider);
    }

    /**
     * Usable without an instance. If the module returns null instead of a TicketUserDao,
     * checkNotNullFromProvides throws a NullPointerException rather than inject null.
     */
    public static TicketUserDao ticketUserDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.ticketUserDao(database));
    }

    @Override
    public TicketUserDao get() {
        return ticketUserDao(this.module, this.databaseProvider.get());
    }
}
