/*
 * Implements FavoriteManager.Factory by forwarding each create(Context) call to
 * FavoriteManager_Factory.get. The static create wraps one such instance in an InstanceFactory, so
 * every request for the provider returns that same factory object.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class FavoriteManager_Factory_Impl implements FavoriteManager.Factory {
  private final FavoriteManager_Factory delegateFactory;

  public FavoriteManager_Factory_Impl(FavoriteManager_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FavoriteManager create(Context context) {
    return delegateFactory.get(context);
  }

  public static Provider<FavoriteManager.Factory> create(FavoriteManager_Factory delegateFactory) {
    return InstanceFactory.create(new FavoriteManager_Factory_Impl(delegateFactory));
  }
}
