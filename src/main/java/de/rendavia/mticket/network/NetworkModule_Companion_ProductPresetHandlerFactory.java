/*
 * Supplies a ProductPresetsRequestHandler by passing the NetworkComponent from the stored provider
 * to NetworkModule.Companion.productPresetHandler and returning the result once it is known to be
 * non-null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.ProductPresetsRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_ProductPresetHandlerFactory implements Factory<ProductPresetsRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_ProductPresetHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ProductPresetsRequestHandler get() {
    // Resolves the component on each call before building the handler.
    return productPresetHandler(componentProvider.get());
  }

  // Only wraps the provider; equivalent to calling the constructor.
  public static NetworkModule_Companion_ProductPresetHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_ProductPresetHandlerFactory(componentProvider);
  }

  public static ProductPresetsRequestHandler productPresetHandler(NetworkComponent component) {
    ProductPresetsRequestHandler productPresetHandler = NetworkModule.Companion.productPresetHandler(component);
    // Throws NullPointerException if the module yields null.
    Preconditions.checkNotNull(productPresetHandler);
    return productPresetHandler;
  }
}
