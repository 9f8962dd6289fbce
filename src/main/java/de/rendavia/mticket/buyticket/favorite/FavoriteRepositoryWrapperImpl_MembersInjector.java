/*
 * Writes the favorite repository and coroutine dispatchers into FavoriteRepositoryWrapperImpl's
 * fields after construction. injectMembers resolves both providers and delegates to the two static
 * setters, which the factory also calls directly. Because the setters assign the fields directly,
 * those fields must be visible within this package.
 */
package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FavoriteRepositoryWrapperImpl_MembersInjector implements MembersInjector<FavoriteRepositoryWrapperImpl> {
  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public FavoriteRepositoryWrapperImpl_MembersInjector(
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static MembersInjector<FavoriteRepositoryWrapperImpl> create(
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new FavoriteRepositoryWrapperImpl_MembersInjector(favoriteRepositoryProvider, coDispatchersProvider);
  }

  @Override
  public void injectMembers(FavoriteRepositoryWrapperImpl instance) {
    // Same order as the factory uses: the repository first, then the dispatchers.
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }

  public static void injectFavoriteRepository(FavoriteRepositoryWrapperImpl instance,
      FavoriteRepository favoriteRepository) {
    // Plain field assignment; a later call overwrites any earlier value.
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectCoDispatchers(FavoriteRepositoryWrapperImpl instance,
      CoDispatchers coDispatchers) {
    // Plain field assignment with no check, so a null argument leaves the field null.
    instance.coDispatchers = coDispatchers;
  }
}
