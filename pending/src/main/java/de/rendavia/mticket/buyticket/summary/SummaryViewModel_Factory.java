package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.CartPriceRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * Builds a new SummaryViewModel on each get(), taking every dependency from its provider at that
 * moment.
 */
public final class SummaryViewModel_Factory implements x82<SummaryViewModel> {
  private final nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

  private final nc7<MobileShopSession> mobileShopSessionProvider;

  private final nc7<CartContextStorage> cartContextStorageProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  private final nc7<PaymentMethodHandler> paymentMethodHandlerProvider;

  public SummaryViewModel_Factory(nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<CartContextStorage> cartContextStorageProvider,
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<PaymentMethodHandler> paymentMethodHandlerProvider) {
    this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.paymentMethodHandlerProvider = paymentMethodHandlerProvider;
  }

  public static SummaryViewModel_Factory create(
      nc7<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<CartContextStorage> cartContextStorageProvider,
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<PaymentMethodHandler> paymentMethodHandlerProvider) {
    return new SummaryViewModel_Factory(cartPriceRequestHandlerProvider, mobileShopSessionProvider, cartContextStorageProvider, coDispatchersProvider, paymentMethodHandlerProvider);
  }

  /**
   * Builds from already resolved dependencies; the argument order must match the SummaryViewModel
   * constructor.
   */
  public static SummaryViewModel newInstance(CartPriceRequestHandler cartPriceRequestHandler,
      MobileShopSession mobileShopSession, CartContextStorage cartContextStorage,
      CoDispatchers coDispatchers, PaymentMethodHandler paymentMethodHandler) {
    return new SummaryViewModel(cartPriceRequestHandler, mobileShopSession, cartContextStorage, coDispatchers, paymentMethodHandler);
  }

  /**
   * Nothing is cached: each call resolves all five providers and returns a new instance.
   */
  @Override
  public SummaryViewModel get() {
    return newInstance(cartPriceRequestHandlerProvider.get(), mobileShopSessionProvider.get(), cartContextStorageProvider.get(), coDispatchersProvider.get(), paymentMethodHandlerProvider.get());
  }
}
