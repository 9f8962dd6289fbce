package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.StorageHandler;

/**
 * Supplies a StorageHandler from a NetworkComponent reached through a provider. Every get() asks
 * the provider for the component again.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_StorageHandlerFactory implements Factory<StorageHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_StorageHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public StorageHandler get() {
    return storageHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_StorageHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_StorageHandlerFactory(componentProvider);
  }

  // Builds the handler straight from a component, without needing a provider.
  public static StorageHandler storageHandler(NetworkComponent component) {
    StorageHandler storageHandler = NetworkModule.Companion.storageHandler(component);
    Preconditions.checkNotNull(storageHandler);
    return storageHandler;
  }
}
