/*
 * Supplies a PaymentRequestHandler. get() resolves a NetworkComponent from the provider, and the
 * static method asks NetworkModule.Companion.paymentRequestHandler for the handler, accepting only
 * a non-null one.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import haf.PaymentRequestHandler;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_PaymentRequestHandlerFactory implements Factory<PaymentRequestHandler> {
  // Queried on each get(), never in the constructor.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_PaymentRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public PaymentRequestHandler get() {
    return paymentRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_PaymentRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_PaymentRequestHandlerFactory(componentProvider);
  }

  // Static path for callers that already hold a component.
  public static PaymentRequestHandler paymentRequestHandler(NetworkComponent component) {
    PaymentRequestHandler paymentRequestHandler = NetworkModule.Companion.paymentRequestHandler(component);
    // A null handler throws NullPointerException here.
    Preconditions.checkNotNull(paymentRequestHandler);
    return paymentRequestHandler;
  }
}
