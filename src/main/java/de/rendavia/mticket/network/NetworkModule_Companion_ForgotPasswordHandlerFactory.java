/*
 * Provides a ForgotPasswordRequestHandler through Dagger's Factory interface. get takes a
 * NetworkComponent from the stored provider and passes it to the static forgotPasswordHandler,
 * which delegates to NetworkModule.Companion and rejects a null result.
 */
package de.rendavia.mticket.network;

import haf.ForgotPasswordRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NetworkModule_Companion_ForgotPasswordHandlerFactory implements Factory<ForgotPasswordRequestHandler> {
  /**
   * Resolved again on every get call, so each call builds its handler from a freshly provided
   * component.
   */
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_ForgotPasswordHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ForgotPasswordRequestHandler get() {
    return forgotPasswordHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_ForgotPasswordHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    // Same as calling the constructor directly.
    return new NetworkModule_Companion_ForgotPasswordHandlerFactory(componentProvider);
  }

  public static ForgotPasswordRequestHandler forgotPasswordHandler(NetworkComponent component) {
    ForgotPasswordRequestHandler handler = NetworkModule.Companion.forgotPasswordHandler(component);
    // Throws a NullPointerException if the module method returned null, so callers never receive a
    // null handler.
    Preconditions.checkNotNullFromProvides(handler);
    return handler;
  }
}
