/*
 * Supplies a LoginRequestHandler. get() resolves a NetworkComponent from the provider, and the
 * static loginHandler obtains the handler from NetworkModule.Companion, rejecting null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.LoginRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_LoginHandlerFactory implements Factory<LoginRequestHandler> {
  // Not read at construction; every get() resolves it anew.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_LoginHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public LoginRequestHandler get() {
    return loginHandler(componentProvider.get());
  }

  // Equivalent to the constructor; resolves nothing.
  public static NetworkModule_Companion_LoginHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_LoginHandlerFactory(componentProvider);
  }

  public static LoginRequestHandler loginHandler(NetworkComponent component) {
    LoginRequestHandler loginHandler = NetworkModule.Companion.loginHandler(component);
    // A null return fails here with NullPointerException.
    Preconditions.checkNotNull(loginHandler);
    return loginHandler;
  }
}
