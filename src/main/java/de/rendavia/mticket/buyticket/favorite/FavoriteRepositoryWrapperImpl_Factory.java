/*
 * Creates FavoriteRepositoryWrapperImpl in two stages: the constructor receives only the Context,
 * and the favorite repository and coroutine dispatchers are then written into fields through the
 * members injector. Until get returns, those two fields are unset, so the constructor cannot use
 * them.
 */
package de.rendavia.mticket.buyticket.favorite;

import android.content.Context;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteRepositoryWrapperImpl_Factory implements Factory<FavoriteRepositoryWrapperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public FavoriteRepositoryWrapperImpl_Factory(Provider<Context> contextProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.contextProvider = contextProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public FavoriteRepositoryWrapperImpl get() {
    // Construction comes first; the instance exists before any of its injected fields hold a
    // value.
    FavoriteRepositoryWrapperImpl instance = newInstance(contextProvider.get());
    // The repository is set before the dispatchers; both are set before the instance is handed
    // out.
    FavoriteRepositoryWrapperImpl_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    FavoriteRepositoryWrapperImpl_MembersInjector.injectCoDispatchers(instance, coDispatchersProvider.get());
    return instance;
  }

  public static FavoriteRepositoryWrapperImpl_Factory create(Provider<Context> contextProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new FavoriteRepositoryWrapperImpl_Factory(contextProvider, favoriteRepositoryProvider, coDispatchersProvider);
  }

  /**
   * Passes only the Context; a caller using this alone must set the repository and dispatchers
   * itself.
   */
  public static FavoriteRepositoryWrapperImpl newInstance(Context context) {
    return new FavoriteRepositoryWrapperImpl(context);
  }
}
