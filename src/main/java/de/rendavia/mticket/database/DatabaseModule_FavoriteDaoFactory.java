/*
 * Wraps the module's favoriteDao method as a Factory. The constructor and create only keep the
 * module and the database provider. Each get takes a database from that provider and passes both
 * to the static favoriteDao, which makes the actual module call.
 */
package de.rendavia.mticket.database;

import de.rendavia.mticket.buyticket.favorite.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the FavoriteDao from the module; get() asks the provider for its database on every call.
 */
public final class DatabaseModule_FavoriteDaoFactory implements Factory<FavoriteDao> {
    private final DatabaseModule module;
    private final Provider<MobileShopRoomDatabase> databaseProvider;

    public DatabaseModule_FavoriteDaoFactory(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        this.module = databaseModule;
        this.databaseProvider = provider;
    }

    public static DatabaseModule_FavoriteDaoFactory create(DatabaseModule databaseModule, Provider<MobileShopRoomDatabase> provider) {
        return new DatabaseModule_FavoriteDaoFactory(databaseModule, provider);
    }

    /**
     * Static, so callers can use it without a factory. checkNotNullFromProvides throws a
     * NullPointerException when the module gives back null.
     */
    public static FavoriteDao favoriteDao(DatabaseModule databaseModule, MobileShopRoomDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.favoriteDao(database));
    }

    @Override
    public FavoriteDao get() {
        return favoriteDao(this.module, this.databaseProvider.get());
    }
}
