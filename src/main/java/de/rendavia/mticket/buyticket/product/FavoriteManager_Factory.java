/*
 * Creates FavoriteManager objects by combining a Context passed by the caller with a
 * FavoriteRepositoryWrapper fetched from the provider on each get call.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepositoryWrapper;

import dagger.internal.Provider;

/**
 * Does not implement Dagger's Factory, because get needs a Context; FavoriteManager_Factory_Impl
 * adapts it to FavoriteManager.Factory.
 */
public final class FavoriteManager_Factory {
  private final Provider<FavoriteRepositoryWrapper> wrapperProvider;

  public FavoriteManager_Factory(Provider<FavoriteRepositoryWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  public FavoriteManager get(Context context) {
    return newInstance(context, wrapperProvider.get());
  }

  public static FavoriteManager_Factory create(
      Provider<FavoriteRepositoryWrapper> wrapperProvider) {
    return new FavoriteManager_Factory(wrapperProvider);
  }

  public static FavoriteManager newInstance(Context context, FavoriteRepositoryWrapper wrapper) {
    return new FavoriteManager(context, wrapper);
  }
}
