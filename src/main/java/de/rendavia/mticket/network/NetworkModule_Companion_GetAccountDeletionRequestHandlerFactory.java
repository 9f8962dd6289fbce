/*
 * Provides an AccountDeletionRequestHandler through Dagger's Factory interface. get takes a
 * NetworkComponent from the stored provider and passes it to the static
 * getAccountDeletionRequestHandler, which asks NetworkModule.Companion for the handler and refuses
 * to return null.
 */
package de.rendavia.mticket.network;

import haf.AccountDeletionRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory implements Factory<AccountDeletionRequestHandler> {
  /**
   * Read on every get call, so no handler or component is cached by this factory.
   */
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public AccountDeletionRequestHandler get() {
    return getAccountDeletionRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    // Only wraps the constructor, so instances built either way behave the same.
    return new NetworkModule_Companion_GetAccountDeletionRequestHandlerFactory(componentProvider);
  }

  public static AccountDeletionRequestHandler getAccountDeletionRequestHandler(
      NetworkComponent component) {
    AccountDeletionRequestHandler handler = NetworkModule.Companion.getAccountDeletionRequestHandler(component);
    // Fails with a NullPointerException when the module method returns null, instead of passing
    // null on to callers.
    Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
