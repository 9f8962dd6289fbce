package de.rendavia.mticket.buyticket.payment;

import android.content.Context;

import haf.nc7;
import haf.x82;

/**
 * Each get() builds a new PaymentMethodHandler with the Context the provider returns at that
 * moment.
 */
public final class PaymentMethodHandler_Factory implements x82<PaymentMethodHandler> {
  private final nc7<Context> contextProvider;

  public PaymentMethodHandler_Factory(nc7<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PaymentMethodHandler_Factory create(nc7<Context> contextProvider) {
    return new PaymentMethodHandler_Factory(contextProvider);
  }

  public static PaymentMethodHandler newInstance(Context context) {
    return new PaymentMethodHandler(context);
  }

  @Override
  public PaymentMethodHandler get() {
    return newInstance(contextProvider.get());
  }
}
