package de.rendavia.mticket.network;

import haf.CustomerCurrentHandler;
import haf.NetworkComponent;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Each get call resolves the network component from the provider and delegates to the module
 * method. This class caches nothing.
 */
public final class NetworkModule_Companion_GetCustomerCurrentHandlerFactory implements x82<CustomerCurrentHandler> {
  private final nc7<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetCustomerCurrentHandlerFactory(
      nc7<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomerCurrentHandler get() {
    return getCustomerCurrentHandler(componentProvider.get());
  }

  /**
   * Only wraps the provider. Nothing is resolved until get is called.
   */
  public static NetworkModule_Companion_GetCustomerCurrentHandlerFactory create(
      nc7<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetCustomerCurrentHandlerFactory(componentProvider);
  }

  public static CustomerCurrentHandler getCustomerCurrentHandler(NetworkComponent component) {
    CustomerCurrentHandler handler = NetworkModule.Companion.getCustomerCurrentHandler(component);
    uo9.a(handler);
    return handler;
  }
}
