/*
 * Supplies a CustomerDataRequestHandler to the dependency graph. get() pulls a NetworkComponent
 * from the stored provider and passes it to the static method, which obtains the handler from
 * NetworkModule.Companion and rejects a null result.
 */
package de.rendavia.mticket.network;

import haf.CustomerDataRequestHandler;
import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetCustomerDataRequestHandlerFactory implements Factory<CustomerDataRequestHandler> {
  // Queried afresh on every get() call, so the component used depends on how this provider is
  // scoped.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetCustomerDataRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public CustomerDataRequestHandler get() {
    return getCustomerDataRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetCustomerDataRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetCustomerDataRequestHandlerFactory(componentProvider);
  }

  public static CustomerDataRequestHandler getCustomerDataRequestHandler(
      NetworkComponent component) {
    CustomerDataRequestHandler customerDataRequestHandler = NetworkModule.Companion.getCustomerDataRequestHandler(component);
    // Throws NullPointerException if the module returns null.
    Preconditions.checkNotNull(customerDataRequestHandler);
    return customerDataRequestHandler;
  }
}
