/*
 * Creates PaymentMethodHandler instances from a Context provider: get() asks the provider for a
 * Context on each call and passes it to newInstance, which calls the constructor directly.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class PaymentMethodHandler_Factory implements Factory<PaymentMethodHandler> {
  private final Provider<Context> contextProvider;

  public PaymentMethodHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PaymentMethodHandler_Factory create(Provider<Context> contextProvider) {
    return new PaymentMethodHandler_Factory(contextProvider);
  }

  /**
   * Lets callers that already have a Context build the handler without a factory.
   */
  public static PaymentMethodHandler newInstance(Context context) {
    return new PaymentMethodHandler(context);
  }

  @Override
  public PaymentMethodHandler get() {
    return newInstance(contextProvider.get());
  }
}
