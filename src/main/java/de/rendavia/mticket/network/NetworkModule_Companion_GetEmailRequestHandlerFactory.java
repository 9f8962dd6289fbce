/*
 * Supplies an EmailRequestHandler. get() fetches a NetworkComponent from the provider, and the
 * static method asks NetworkModule.Companion to build the handler from it, refusing null.
 */
package de.rendavia.mticket.network;

import haf.EmailRequestHandler;
import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetEmailRequestHandlerFactory implements Factory<EmailRequestHandler> {
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetEmailRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public EmailRequestHandler get() {
    // The provider is read at call time, not in the constructor, so creating this factory does not
    // request a component.
    return getEmailRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetEmailRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetEmailRequestHandlerFactory(componentProvider);
  }

  public static EmailRequestHandler getEmailRequestHandler(NetworkComponent component) {
    EmailRequestHandler emailRequestHandler = NetworkModule.Companion.getEmailRequestHandler(component);
    // A null handler fails here with NullPointerException instead of reaching the consumer.
    Preconditions.checkNotNull(emailRequestHandler);
    return emailRequestHandler;
  }
}
