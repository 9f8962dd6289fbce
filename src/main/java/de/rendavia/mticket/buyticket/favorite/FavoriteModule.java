/*
 * Binds the favorite repository and its callback-style wrapper interfaces to their
 * implementations.
 */
package de.rendavia.mticket.buyticket.favorite;

import dagger.Binds;
import dagger.Module;

@Module
public interface FavoriteModule {

    @Binds
    FavoriteRepository favoriteRepository(FavoriteRepositoryImpl repository);

    @Binds
    FavoriteRepositoryWrapper favoriteRepositoryWrapper(FavoriteRepositoryWrapperImpl favoriteRepositoryWrapper);
}
