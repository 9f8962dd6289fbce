/*
 * Supplies a SubscriptionRequestHandler. get() resolves a NetworkComponent from its provider, and
 * the static method obtains the handler from NetworkModule.Companion, rejecting null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.SubscriptionRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetSubscriptionRequestHandlerFactory implements Factory<SubscriptionRequestHandler> {
  // Held unresolved and resolved again by each get(), so scoping of the component is left to
  // whoever supplies this provider.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetSubscriptionRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public SubscriptionRequestHandler get() {
    return getSubscriptionRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetSubscriptionRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetSubscriptionRequestHandlerFactory(componentProvider);
  }

  // Can be called directly with an existing component, bypassing the provider.
  public static SubscriptionRequestHandler getSubscriptionRequestHandler(
      NetworkComponent component) {
    SubscriptionRequestHandler subscriptionRequestHandler = NetworkModule.Companion.getSubscriptionRequestHandler(component);
    // A null handler raises NullPointerException here.
    Preconditions.checkNotNull(subscriptionRequestHandler);
    return subscriptionRequestHandler;
  }
}
