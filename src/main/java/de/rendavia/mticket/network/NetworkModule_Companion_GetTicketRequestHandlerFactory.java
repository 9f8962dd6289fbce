/*
 * Supplies a TicketRequestHandler. get() takes a NetworkComponent from the provider, and the
 * static method asks NetworkModule.Companion for the handler, accepting only a non-null one.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.TicketRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetTicketRequestHandlerFactory implements Factory<TicketRequestHandler> {
  // Consulted on each get() call rather than at construction.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetTicketRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public TicketRequestHandler get() {
    return getTicketRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetTicketRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetTicketRequestHandlerFactory(componentProvider);
  }

  // Static path usable without a factory instance when a component is already resolved.
  public static TicketRequestHandler getTicketRequestHandler(NetworkComponent component) {
    TicketRequestHandler ticketRequestHandler = NetworkModule.Companion.getTicketRequestHandler(component);
    // A null handler from the module throws NullPointerException here.
    Preconditions.checkNotNull(ticketRequestHandler);
    return ticketRequestHandler;
  }
}
