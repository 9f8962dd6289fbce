/*
 * Builds SummaryViewModel instances for Dagger from five providers held in final fields. get()
 * takes one value from each provider and passes them to newInstance, which calls the constructor,
 * so every call of get() constructs a new view model. The static create method, the constructor
 * and newInstance all take their parameters in the same order as the view model's constructor.
 */
package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.CartPriceRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class SummaryViewModel_Factory implements Factory<SummaryViewModel> {
  private final Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<PaymentMethodHandler> paymentMethodHandlerProvider;

  public SummaryViewModel_Factory(Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<PaymentMethodHandler> paymentMethodHandlerProvider) {
    this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.paymentMethodHandlerProvider = paymentMethodHandlerProvider;
  }

  public static SummaryViewModel_Factory create(
      Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<CartContextStorage> cartContextStorageProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<PaymentMethodHandler> paymentMethodHandlerProvider) {
    return new SummaryViewModel_Factory(cartPriceRequestHandlerProvider, mobileShopSessionProvider, cartContextStorageProvider, coDispatchersProvider, paymentMethodHandlerProvider);
  }

  /**
   * Builds a view model from ready-made dependencies without going through any provider. The
   * argument order must match the SummaryViewModel constructor.
   */
  public static SummaryViewModel newInstance(CartPriceRequestHandler cartPriceRequestHandler,
      MobileShopSession mobileShopSession, CartContextStorage cartContextStorage,
      CoDispatchers coDispatchers, PaymentMethodHandler paymentMethodHandler) {
    return new SummaryViewModel(cartPriceRequestHandler, mobileShopSession, cartContextStorage, coDispatchers, paymentMethodHandler);
  }

  @Override
  public SummaryViewModel get() {
    // Asks each provider once per call, in constructor order. If any provider throws, the whole
    // construction is aborted.
    return newInstance(cartPriceRequestHandlerProvider.get(), mobileShopSessionProvider.get(), cartContextStorageProvider.get(), coDispatchersProvider.get(), paymentMethodHandlerProvider.get());
  }
}
