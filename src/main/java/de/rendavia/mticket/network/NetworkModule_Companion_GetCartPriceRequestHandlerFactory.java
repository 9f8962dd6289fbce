/*
 * Provides a CartPriceRequestHandler through Dagger's Factory interface. get takes a
 * NetworkComponent from the stored provider and passes it to the static
 * getCartPriceRequestHandler, which delegates to NetworkModule.Companion and checks that the
 * result is not null.
 */
package de.rendavia.mticket.network;

import haf.CartPriceRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkModule_Companion_GetCartPriceRequestHandlerFactory implements Factory<CartPriceRequestHandler> {
  /**
   * Asked again on every get call; this factory keeps no handler between calls.
   */
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetCartPriceRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public CartPriceRequestHandler get() {
    return getCartPriceRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetCartPriceRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    // Same as calling the constructor directly.
    return new NetworkModule_Companion_GetCartPriceRequestHandlerFactory(componentProvider);
  }

  public static CartPriceRequestHandler getCartPriceRequestHandler(NetworkComponent component) {
    CartPriceRequestHandler handler = NetworkModule.Companion.getCartPriceRequestHandler(component);
    // Throws a NullPointerException if the module method returned null, so a non-null handler is
    // guaranteed.
    Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
