/*
 * Builds BuyRequestUseCase instances for Dagger: get pulls a fresh Context and MobileShopSession
 * from the two providers on every call and passes them to newInstance, so each call yields a new
 * use case.
 */
package de.rendavia.mticket.buyticket.product;

import android.content.Context;

import de.rendavia.mticket.session.MobileShopSession;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BuyRequestUseCase_Factory implements Factory<BuyRequestUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<MobileShopSession> sessionProvider;

  public BuyRequestUseCase_Factory(Provider<Context> contextProvider,
      Provider<MobileShopSession> sessionProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public BuyRequestUseCase get() {
    return newInstance(contextProvider.get(), sessionProvider.get());
  }

  public static BuyRequestUseCase_Factory create(Provider<Context> contextProvider,
      Provider<MobileShopSession> sessionProvider) {
    return new BuyRequestUseCase_Factory(contextProvider, sessionProvider);
  }

  /**
   * Constructs the use case directly from values that are already resolved, skipping the
   * providers.
   */
  public static BuyRequestUseCase newInstance(Context context, MobileShopSession session) {
    return new BuyRequestUseCase(context, session);
  }
}
