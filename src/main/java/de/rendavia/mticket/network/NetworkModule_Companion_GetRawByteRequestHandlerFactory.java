/*
 * Supplies a RawByteRequestHandler. get() obtains a NetworkComponent from the provider, and the
 * static method asks NetworkModule.Companion for the handler built from that component and checks
 * that it is not null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.RawByteRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetRawByteRequestHandlerFactory implements Factory<RawByteRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetRawByteRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public RawByteRequestHandler get() {
    // This factory requests no component until get() is called.
    return getRawByteRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetRawByteRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetRawByteRequestHandlerFactory(componentProvider);
  }

  // Usable without a factory instance when the component is already resolved.
  public static RawByteRequestHandler getRawByteRequestHandler(NetworkComponent component) {
    RawByteRequestHandler rawByteRequestHandler = NetworkModule.Companion.getRawByteRequestHandler(component);
    // Fails fast with NullPointerException if the module yields null.
    Preconditions.checkNotNull(rawByteRequestHandler);
    return rawByteRequestHandler;
  }
}
