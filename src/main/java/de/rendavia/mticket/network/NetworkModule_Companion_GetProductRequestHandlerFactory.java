/*
 * Supplies a ProductRequestHandler by resolving a NetworkComponent from the stored provider on
 * each get() and passing it through NetworkModule.Companion.getProductRequestHandler, with a
 * non-null check on the result.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.ProductRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetProductRequestHandlerFactory implements Factory<ProductRequestHandler> {
  // Not resolved in the constructor; each get() asks it again.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetProductRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ProductRequestHandler get() {
    return getProductRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetProductRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetProductRequestHandlerFactory(componentProvider);
  }

  public static ProductRequestHandler getProductRequestHandler(NetworkComponent component) {
    ProductRequestHandler productRequestHandler = NetworkModule.Companion.getProductRequestHandler(component);
    // A null return from the module throws NullPointerException here, so a caller either receives
    // a handler or gets the exception.
    Preconditions.checkNotNull(productRequestHandler);
    return productRequestHandler;
  }
}
