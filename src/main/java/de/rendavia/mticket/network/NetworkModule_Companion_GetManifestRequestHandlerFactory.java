/*
 * Supplies a ManifestRequestHandler. The instance path, get(), resolves a NetworkComponent from
 * its provider and defers to the static method, which delegates to NetworkModule.Companion and
 * enforces a non-null result.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.ManifestRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetManifestRequestHandlerFactory implements Factory<ManifestRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetManifestRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ManifestRequestHandler get() {
    return getManifestRequestHandler(componentProvider.get());
  }

  // Equivalent to the constructor; it only wraps the provider and resolves nothing yet.
  public static NetworkModule_Companion_GetManifestRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetManifestRequestHandlerFactory(componentProvider);
  }

  // Callable directly with a component in hand, skipping the provider.
  public static ManifestRequestHandler getManifestRequestHandler(NetworkComponent component) {
    ManifestRequestHandler manifestRequestHandler = NetworkModule.Companion.getManifestRequestHandler(component);
    // Throws NullPointerException when the module returns null.
    Preconditions.checkNotNull(manifestRequestHandler);
    return manifestRequestHandler;
  }
}
