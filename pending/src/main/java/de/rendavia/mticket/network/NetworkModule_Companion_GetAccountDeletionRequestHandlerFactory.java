package de.rendavia.mticket.network;

import haf.AccountDeletionRequestHandler;
import haf.NetworkComponent;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Each get call resolves the network component from the provider and delegates to the module
 * method. This class keeps no handler of its own.
 */
public final class NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory implements x82<AccountDeletionRequestHandler> {
  private final nc7<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory(
      nc7<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public AccountDeletionRequestHandler get() {
    return getAccountDeletionRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory create(
      nc7<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory(componentProvider);
  }

  /**
   * Static, so a caller holding a component can use it without a factory instance.
   */
  public static AccountDeletionRequestHandler getAccountDeletionRequestHandler(
      NetworkComponent component) {
    AccountDeletionRequestHandler handler = NetworkModule.Companion.getAccountDeletionRequestHandler(component);
    uo9.a(handler);
    return handler;
  }
}
