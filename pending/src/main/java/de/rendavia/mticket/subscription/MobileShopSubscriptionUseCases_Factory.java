package de.rendavia.mticket.subscription;

import de.rendavia.mticket.helper.CoilDrawableWrapper;
import de.rendavia.mticket.session.MobileShopSession;

import haf.MainComponentConfig;
import haf.nc7;
import haf.RequestHandler;
import haf.TimeSource;
import haf.x82;

/**
 * Builds MobileShopSubscriptionUseCases from six providers. Each get() resolves all six and calls
 * the constructor again, so this class never hands out the same instance twice.
 */
public final class MobileShopSubscriptionUseCases_Factory implements x82<MobileShopSubscriptionUseCases> {
  private final nc7<MainComponentConfig> scopeProvider;

  private final nc7<RequestHandler> requestHandlerProvider;

  private final nc7<CoilDrawableWrapper> imageRequesterProvider;

  private final nc7<PaymentMethodAppearanceMapper> paymentMethodMapperProvider;

  private final nc7<TimeSource> timeProvider;

  private final nc7<MobileShopSession> mobileShopSessionProvider;

  public MobileShopSubscriptionUseCases_Factory(nc7<MainComponentConfig> scopeProvider,
      nc7<RequestHandler> requestHandlerProvider,
      nc7<CoilDrawableWrapper> imageRequesterProvider,
      nc7<PaymentMethodAppearanceMapper> paymentMethodMapperProvider,
      nc7<TimeSource> timeProvider, nc7<MobileShopSession> mobileShopSessionProvider) {
    this.scopeProvider = scopeProvider;
    this.requestHandlerProvider = requestHandlerProvider;
    this.imageRequesterProvider = imageRequesterProvider;
    this.paymentMethodMapperProvider = paymentMethodMapperProvider;
    this.timeProvider = timeProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  @Override
  public MobileShopSubscriptionUseCases get() {
    // Java evaluates these arguments left to right, so the providers are resolved in this order.
    // The order also has to match the constructor's parameter list.
    return newInstance(scopeProvider.get(), requestHandlerProvider.get(), imageRequesterProvider.get(), paymentMethodMapperProvider.get(), timeProvider.get(), mobileShopSessionProvider.get());
  }

  public static MobileShopSubscriptionUseCases_Factory create(nc7<MainComponentConfig> scopeProvider,
      nc7<RequestHandler> requestHandlerProvider,
      nc7<CoilDrawableWrapper> imageRequesterProvider,
      nc7<PaymentMethodAppearanceMapper> paymentMethodMapperProvider,
      nc7<TimeSource> timeProvider, nc7<MobileShopSession> mobileShopSessionProvider) {
    return new MobileShopSubscriptionUseCases_Factory(scopeProvider, requestHandlerProvider, imageRequesterProvider, paymentMethodMapperProvider, timeProvider, mobileShopSessionProvider);
  }

  /**
   * Lets callers that already hold resolved values build the use cases directly, without going
   * through any providers.
   */
  public static MobileShopSubscriptionUseCases newInstance(MainComponentConfig scope,
      RequestHandler requestHandler, CoilDrawableWrapper imageRequester,
      PaymentMethodAppearanceMapper paymentMethodMapper, TimeSource time,
      MobileShopSession mobileShopSession) {
    return new MobileShopSubscriptionUseCases(scope, requestHandler, imageRequester, paymentMethodMapper, time, mobileShopSession);
  }
}
