package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;

import haf.CartPriceRequestHandler;
import haf.PaymentRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * Each get() builds a new PaymentViewModel from its four providers.
 */
public final class PaymentViewModel_Factory implements x82<PaymentViewModel> {
  private final nc7<PaymentRequestHandler> paymentRequestHandlerProvider;

  private final nc7<CartContextStorage> cartContextStorageProvider;

  private final nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

  private final nc7<MobileShopSession> sessionProvider;

  public PaymentViewModel_Factory(
      nc7<PaymentRequestHandler> paymentRequestHandlerProvider,
      nc7<CartContextStorage> cartContextStorageProvider,
      nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      nc7<MobileShopSession> sessionProvider) {
    this.paymentRequestHandlerProvider = paymentRequestHandlerProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
    this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
    this.sessionProvider = sessionProvider;
  }

  public static PaymentViewModel_Factory create(
      nc7<PaymentRequestHandler> paymentRequestHandlerProvider,
      nc7<CartContextStorage> cartContextStorageProvider,
      nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      nc7<MobileShopSession> sessionProvider) {
    return new PaymentViewModel_Factory(paymentRequestHandlerProvider, cartContextStorageProvider, cartPriceRequestHandlerProvider, sessionProvider);
  }

  /**
   * Arguments are passed in the same order as the PaymentViewModel constructor expects them. All
   * four types differ, so swapping two arguments would fail to compile.
   */
  public static PaymentViewModel newInstance(PaymentRequestHandler paymentRequestHandler,
      CartContextStorage cartContextStorage,
      CartPriceRequestHandler cartPriceRequestHandler, MobileShopSession session) {
    return new PaymentViewModel(paymentRequestHandler, cartContextStorage, cartPriceRequestHandler, session);
  }

  @Override
  public PaymentViewModel get() {
    // The providers are read on each call, in parameter order.
    return newInstance(paymentRequestHandlerProvider.get(), cartContextStorageProvider.get(), cartPriceRequestHandlerProvider.get(), sessionProvider.get());
  }
}
