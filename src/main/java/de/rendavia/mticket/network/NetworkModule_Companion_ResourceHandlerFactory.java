/*
 * Supplies a ResourceRequestHandler. get() takes a NetworkComponent from the provider, and the
 * static resourceHandler obtains the handler from NetworkModule.Companion, refusing null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.ResourceRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_ResourceHandlerFactory implements Factory<ResourceRequestHandler> {
  // Resolved per get() call, so component reuse depends on the provider's scoping.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_ResourceHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ResourceRequestHandler get() {
    return resourceHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_ResourceHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_ResourceHandlerFactory(componentProvider);
  }

  public static ResourceRequestHandler resourceHandler(NetworkComponent component) {
    ResourceRequestHandler resourceHandler = NetworkModule.Companion.resourceHandler(component);
    // A null return raises NullPointerException instead of reaching the injection site.
    Preconditions.checkNotNull(resourceHandler);
    return resourceHandler;
  }
}
