/*
 * Supplies ProceedButtonChangeUseCaseImpl for Dagger. It resolves a PaymentMethodHandler from its
 * provider on each get and passes it to newInstance, so every call builds a new instance.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProceedButtonChangeUseCaseImpl_Factory implements Factory<ProceedButtonChangeUseCaseImpl> {
  private final Provider<PaymentMethodHandler> paymentMethodHandlerProvider;

  public ProceedButtonChangeUseCaseImpl_Factory(
      Provider<PaymentMethodHandler> paymentMethodHandlerProvider) {
    this.paymentMethodHandlerProvider = paymentMethodHandlerProvider;
  }

  @Override
  public ProceedButtonChangeUseCaseImpl get() {
    return newInstance(paymentMethodHandlerProvider.get());
  }

  public static ProceedButtonChangeUseCaseImpl_Factory create(
      Provider<PaymentMethodHandler> paymentMethodHandlerProvider) {
    return new ProceedButtonChangeUseCaseImpl_Factory(paymentMethodHandlerProvider);
  }

  /**
   * Builds directly from an existing handler, without going through the provider.
   */
  public static ProceedButtonChangeUseCaseImpl newInstance(
      PaymentMethodHandler paymentMethodHandler) {
    return new ProceedButtonChangeUseCaseImpl(paymentMethodHandler);
  }
}
