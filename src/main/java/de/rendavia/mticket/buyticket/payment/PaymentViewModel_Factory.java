/*
 * Builds PaymentViewModel instances for Dagger from four providers: payment request handler, cart
 * context storage, cart price request handler and shop session. Each get() call reads every
 * provider once, in that order, and hands the values to newInstance, which calls the
 * PaymentViewModel constructor. create and newInstance are static entry points for building the
 * factory or the view model directly.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;

import haf.CartPriceRequestHandler;
import haf.PaymentRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<PaymentRequestHandler> paymentRequestHandlerProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  private final Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

  private final Provider<MobileShopSession> sessionProvider;

  public PaymentViewModel_Factory(
      Provider<PaymentRequestHandler> paymentRequestHandlerProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> sessionProvider) {
    this.paymentRequestHandlerProvider = paymentRequestHandlerProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
    this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
    this.sessionProvider = sessionProvider;
  }

  public static PaymentViewModel_Factory create(
      Provider<PaymentRequestHandler> paymentRequestHandlerProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> sessionProvider) {
    return new PaymentViewModel_Factory(paymentRequestHandlerProvider, cartContextStorageProvider, cartPriceRequestHandlerProvider, sessionProvider);
  }

  /**
   * The argument order must match the PaymentViewModel constructor. All four types differ, so a
   * mismatch fails to compile rather than silently swapping values.
   */
  public static PaymentViewModel newInstance(PaymentRequestHandler paymentRequestHandler,
      CartContextStorage cartContextStorage,
      CartPriceRequestHandler cartPriceRequestHandler, MobileShopSession session) {
    return new PaymentViewModel(paymentRequestHandler, cartContextStorage, cartPriceRequestHandler, session);
  }

  @Override
  public PaymentViewModel get() {
    // Returns a new PaymentViewModel on every call; whether its dependencies are shared depends on
    // the providers' scopes.
    return newInstance(paymentRequestHandlerProvider.get(), cartContextStorageProvider.get(), cartPriceRequestHandlerProvider.get(), sessionProvider.get());
  }
}
