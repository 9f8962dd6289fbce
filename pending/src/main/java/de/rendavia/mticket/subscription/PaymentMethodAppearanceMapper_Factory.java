package de.rendavia.mticket.subscription;

import de.rendavia.mticket.helper.CoilDrawableWrapper;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;

import haf.nc7;
import haf.x82;

/**
 * Builds PaymentMethodAppearanceMapper from a resource repository and an image requester.
 * MobileShopSubscriptionUseCases_Factory receives this mapper through its own provider.
 */
public final class PaymentMethodAppearanceMapper_Factory implements x82<PaymentMethodAppearanceMapper> {
  private final nc7<ResourceRepositoryWrapper> resourceRepositoryProvider;

  private final nc7<CoilDrawableWrapper> imageRequesterProvider;

  public PaymentMethodAppearanceMapper_Factory(
      nc7<ResourceRepositoryWrapper> resourceRepositoryProvider,
      nc7<CoilDrawableWrapper> imageRequesterProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.imageRequesterProvider = imageRequesterProvider;
  }

  @Override
  public PaymentMethodAppearanceMapper get() {
    // Both providers are resolved on every call, and a new mapper is constructed each time.
    return newInstance(resourceRepositoryProvider.get(), imageRequesterProvider.get());
  }

  public static PaymentMethodAppearanceMapper_Factory create(
      nc7<ResourceRepositoryWrapper> resourceRepositoryProvider,
      nc7<CoilDrawableWrapper> imageRequesterProvider) {
    return new PaymentMethodAppearanceMapper_Factory(resourceRepositoryProvider, imageRequesterProvider);
  }

  public static PaymentMethodAppearanceMapper newInstance(
      ResourceRepositoryWrapper resourceRepository, CoilDrawableWrapper imageRequester) {
    return new PaymentMethodAppearanceMapper(resourceRepository, imageRequester);
  }
}
