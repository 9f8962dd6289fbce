/*
 * Supplies a NetworkComponent, the type that every handler factory in this package takes as its
 * only input. get() resolves a Context, a TimeProvider and a MobileShopSession from three separate
 * providers. The static method passes them, in that order, to
 * NetworkModule.Companion.networkComponent and rejects a null result.
 */
package de.rendavia.mticket.network;

import android.content.Context;

import de.rendavia.mticket.session.MobileShopSession;

import haf.TimeProvider;
import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_NetworkComponentFactory implements Factory<NetworkComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  // Stores the three providers only; no dependency is resolved until get().
  public NetworkModule_Companion_NetworkComponentFactory(Provider<Context> contextProvider,
      Provider<TimeProvider> timeProvider, Provider<MobileShopSession> mobileShopSessionProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  @Override
  public NetworkComponent get() {
    // All three dependencies are resolved on every call, in argument order: context, time, then
    // session.
    return networkComponent(contextProvider.get(), timeProvider.get(), mobileShopSessionProvider.get());
  }

  public static NetworkModule_Companion_NetworkComponentFactory create(
      Provider<Context> contextProvider, Provider<TimeProvider> timeProvider,
      Provider<MobileShopSession> mobileShopSessionProvider) {
    return new NetworkModule_Companion_NetworkComponentFactory(contextProvider, timeProvider, mobileShopSessionProvider);
  }

  public static NetworkComponent networkComponent(Context context, TimeProvider time,
      MobileShopSession mobileShopSession) {
    NetworkComponent networkComponent = NetworkModule.Companion.networkComponent(context, time, mobileShopSession);
    // Throws NullPointerException if the module returns null.
    Preconditions.checkNotNull(networkComponent);
    return networkComponent;
  }
}
