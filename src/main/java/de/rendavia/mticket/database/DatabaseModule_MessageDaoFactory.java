/*
 * Adapts the module's messageDao method to a Factory. The constructor and create store the module
 * and the database provider and do no work. get pulls a database from the provider and passes both
 * to the static messageDao, which calls the module.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.messages.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the MessageDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_MessageDaoFactory implements Factory<MessageDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_MessageDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_MessageDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_MessageDaoFactory(databaseModule, provider);
    }

    /**
     * No instance is needed to call this. checkNotNullFromProvides throws a NullPointerException
     * if the module gives back null.
     */
    public static MessageDao messageDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.messageDao(database));
    }

    @Override
    public MessageDao get() {
        return messageDao(this.module, this.databaseProvider.get());
    }
}
