/*
 * Supplies a SyncRequestHandler. get() resolves a NetworkComponent from the provider, and
 * synHandler asks NetworkModule.Companion.synHandler for the handler, rejecting null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.SyncRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_SynHandlerFactory implements Factory<SyncRequestHandler> {
  // Read anew on every get(); nothing is resolved at construction.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_SynHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public SyncRequestHandler get() {
    return synHandler(componentProvider.get());
  }

  // Only wraps the provider, like the constructor.
  public static NetworkModule_Companion_SynHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_SynHandlerFactory(componentProvider);
  }

  public static SyncRequestHandler synHandler(NetworkComponent component) {
    SyncRequestHandler syncRequestHandler = NetworkModule.Companion.synHandler(component);
    // A null handler from the module throws NullPointerException here.
    Preconditions.checkNotNull(syncRequestHandler);
    return syncRequestHandler;
  }
}
