/*
 * Supplies a TConnectRequestHandler by resolving a NetworkComponent through the stored provider
 * and passing it to NetworkModule.Companion.getTConnectRequestHandler, which must return non-null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.TConnectRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetTConnectRequestHandlerFactory implements Factory<TConnectRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetTConnectRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public TConnectRequestHandler get() {
    // Resolves the component first, then builds the handler from it.
    return getTConnectRequestHandler(componentProvider.get());
  }

  // Only wraps the provider; nothing is resolved until get() runs.
  public static NetworkModule_Companion_GetTConnectRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetTConnectRequestHandlerFactory(componentProvider);
  }

  public static TConnectRequestHandler getTConnectRequestHandler(NetworkComponent component) {
    TConnectRequestHandler tConnectRequestHandler = NetworkModule.Companion.getTConnectRequestHandler(component);
    // Throws NullPointerException if the module returned null, so get() never yields null.
    Preconditions.checkNotNull(tConnectRequestHandler);
    return tConnectRequestHandler;
  }
}
