/*
 * Supplies a MessagesRequestHandler by resolving a NetworkComponent through the provider and
 * passing it to NetworkModule.Companion.messageHandler, which must not return null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.MessagesRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_MessageHandlerFactory implements Factory<MessagesRequestHandler> {
  // Resolved on each get() call; the provider decides whether the component is shared.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_MessageHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public MessagesRequestHandler get() {
    return messageHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_MessageHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_MessageHandlerFactory(componentProvider);
  }

  public static MessagesRequestHandler messageHandler(NetworkComponent component) {
    MessagesRequestHandler messageHandler = NetworkModule.Companion.messageHandler(component);
    // Null from the module raises NullPointerException instead of being injected.
    Preconditions.checkNotNull(messageHandler);
    return messageHandler;
  }
}
