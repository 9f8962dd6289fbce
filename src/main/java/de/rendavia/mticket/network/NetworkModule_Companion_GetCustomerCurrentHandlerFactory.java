/*
 * Provides a CustomerCurrentRequestHandler through Dagger's Factory interface. get takes a
 * NetworkComponent from the stored provider and passes it to the static getCustomerCurrentHandler,
 * which obtains the handler from NetworkModule.Companion and rejects a null result.
 */
package de.rendavia.mticket.network;

import haf.CustomerCurrentRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkModule_Companion_GetCustomerCurrentHandlerFactory implements Factory<CustomerCurrentRequestHandler> {
  /**
   * Read on each get call, so every call asks the provider for a component again.
   */
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetCustomerCurrentHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomerCurrentRequestHandler get() {
    return getCustomerCurrentHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetCustomerCurrentHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    // Equivalent to using the constructor directly.
    return new NetworkModule_Companion_GetCustomerCurrentHandlerFactory(componentProvider);
  }

  public static CustomerCurrentRequestHandler getCustomerCurrentHandler(NetworkComponent component) {
    CustomerCurrentRequestHandler handler = NetworkModule.Companion.getCustomerCurrentHandler(component);
    // Throws a NullPointerException when the module method returns null, so callers always get a
    // non-null handler.
    Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
