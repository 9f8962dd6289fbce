/*
 * Builds MobileShopSubscriptionUseCases from six providers. The constructor only stores the
 * providers. get() asks each provider for one value and hands the six values to newInstance, which
 * calls the MobileShopSubscriptionUseCases constructor. create() wraps a set of providers in a new
 * factory, while newInstance lets a caller that already holds the dependencies skip the providers.
 * Since newInstance always uses new, every get() call yields a fresh use-case object, and the
 * factory keeps no state beyond the provider references.
 */
package de.rendavia.mticket.subscription;

import de.rendavia.mticket.helper.CoilDrawableWrapper;
import de.rendavia.mticket.session.MobileShopSession;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;
import haf.SubscriptionRequestHandler;
import haf.TimeProvider;
import dagger.internal.Factory;

public final class MobileShopSubscriptionUseCases_Factory implements Factory<MobileShopSubscriptionUseCases> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<SubscriptionRequestHandler> requestHandlerProvider;

  private final Provider<CoilDrawableWrapper> imageRequesterProvider;

  private final Provider<PaymentMethodAppearanceMapper> paymentMethodMapperProvider;

  private final Provider<TimeProvider> timeProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  public MobileShopSubscriptionUseCases_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<SubscriptionRequestHandler> requestHandlerProvider,
      Provider<CoilDrawableWrapper> imageRequesterProvider,
      Provider<PaymentMethodAppearanceMapper> paymentMethodMapperProvider,
      Provider<TimeProvider> timeProvider, Provider<MobileShopSession> mobileShopSessionProvider) {
    this.scopeProvider = scopeProvider;
    this.requestHandlerProvider = requestHandlerProvider;
    this.imageRequesterProvider = imageRequesterProvider;
    this.paymentMethodMapperProvider = paymentMethodMapperProvider;
    this.timeProvider = timeProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  @Override
  public MobileShopSubscriptionUseCases get() {
    // Java evaluates arguments left to right, so the providers are queried in
    // constructor-parameter order, once each per call. If one throws, the later ones are never
    // queried. The field timeProvider is a Provider of TimeProvider, and its result becomes the
    // time argument.
    return newInstance(scopeProvider.get(), requestHandlerProvider.get(), imageRequesterProvider.get(), paymentMethodMapperProvider.get(), timeProvider.get(), mobileShopSessionProvider.get());
  }

  /**
   * None of the providers is queried here; lookups happen only when get() runs.
   */
  public static MobileShopSubscriptionUseCases_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<SubscriptionRequestHandler> requestHandlerProvider,
      Provider<CoilDrawableWrapper> imageRequesterProvider,
      Provider<PaymentMethodAppearanceMapper> paymentMethodMapperProvider,
      Provider<TimeProvider> timeProvider, Provider<MobileShopSession> mobileShopSessionProvider) {
    return new MobileShopSubscriptionUseCases_Factory(scopeProvider, requestHandlerProvider, imageRequesterProvider, paymentMethodMapperProvider, timeProvider, mobileShopSessionProvider);
  }

  /**
   * No null checks are made on any argument, so whatever the caller passes reaches the
   * MobileShopSubscriptionUseCases constructor unchanged.
   */
  public static MobileShopSubscriptionUseCases newInstance(CoroutineScope scope,
      SubscriptionRequestHandler requestHandler, CoilDrawableWrapper imageRequester,
      PaymentMethodAppearanceMapper paymentMethodMapper, TimeProvider time,
      MobileShopSession mobileShopSession) {
    return new MobileShopSubscriptionUseCases(scope, requestHandler, imageRequester, paymentMethodMapper, time, mobileShopSession);
  }
}
