/*
 * Supplies a LogRequestHandler by passing the NetworkComponent from the stored provider to
 * NetworkModule.Companion.logHandler and returning the handler only when it is non-null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.LogRequestHandler;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_LogHandlerFactory implements Factory<LogRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_LogHandlerFactory(Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public LogRequestHandler get() {
    // The component is resolved per call, so each get() goes through the provider again.
    return logHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_LogHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_LogHandlerFactory(componentProvider);
  }

  public static LogRequestHandler logHandler(NetworkComponent component) {
    LogRequestHandler logHandler = NetworkModule.Companion.logHandler(component);
    // Throws NullPointerException on a null handler.
    Preconditions.checkNotNull(logHandler);
    return logHandler;
  }
}
