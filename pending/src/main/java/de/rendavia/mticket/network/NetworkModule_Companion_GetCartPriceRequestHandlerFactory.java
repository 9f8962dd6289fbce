package de.rendavia.mticket.network;

import haf.CartPriceRequestHandler;
import haf.NetworkComponent;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Each get call resolves the network component from the provider and delegates to the module
 * method. No handler is kept here.
 */
public final class NetworkModule_Companion_GetCartPriceRequestHandlerFactory implements x82<CartPriceRequestHandler> {
  private final nc7<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetCartPriceRequestHandlerFactory(
      nc7<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public CartPriceRequestHandler get() {
    return getCartPriceRequestHandler(componentProvider.get());
  }

  /**
   * Only stores the provider. The component is first resolved on get.
   */
  public static NetworkModule_Companion_GetCartPriceRequestHandlerFactory create(
      nc7<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetCartPriceRequestHandlerFactory(componentProvider);
  }

  public static CartPriceRequestHandler getCartPriceRequestHandler(NetworkComponent component) {
    CartPriceRequestHandler handler = NetworkModule.Companion.getCartPriceRequestHandler(component);
    uo9.a(handler);
    return handler;
  }
}
