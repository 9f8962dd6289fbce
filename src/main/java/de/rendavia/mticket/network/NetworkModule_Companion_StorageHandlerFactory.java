/*
 * Supplies a StorageRequestHandler by resolving a NetworkComponent from the stored provider and
 * passing it to NetworkModule.Companion.storageHandler, whose result must not be null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.StorageRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_StorageHandlerFactory implements Factory<StorageRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_StorageHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public StorageRequestHandler get() {
    // The provider is consulted on every call, not cached here.
    return storageHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_StorageHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_StorageHandlerFactory(componentProvider);
  }

  // Usable directly when a component has already been resolved.
  public static StorageRequestHandler storageHandler(NetworkComponent component) {
    StorageRequestHandler storageHandler = NetworkModule.Companion.storageHandler(component);
    // Throws NullPointerException on a null handler.
    Preconditions.checkNotNull(storageHandler);
    return storageHandler;
  }
}
