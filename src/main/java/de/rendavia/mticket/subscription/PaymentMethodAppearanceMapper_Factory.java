/*
 * Creates PaymentMethodAppearanceMapper instances from a ResourceRepositoryWrapper provider and a
 * CoilDrawableWrapper provider. get() resolves both and calls newInstance, which invokes the
 * mapper's constructor. The mapper type is also one of the inputs that
 * MobileShopSubscriptionUseCases_Factory asks for.
 */
package de.rendavia.mticket.subscription;

import de.rendavia.mticket.helper.CoilDrawableWrapper;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class PaymentMethodAppearanceMapper_Factory implements Factory<PaymentMethodAppearanceMapper> {
  private final Provider<ResourceRepositoryWrapper> resourceRepositoryProvider;

  private final Provider<CoilDrawableWrapper> imageRequesterProvider;

  public PaymentMethodAppearanceMapper_Factory(
      Provider<ResourceRepositoryWrapper> resourceRepositoryProvider,
      Provider<CoilDrawableWrapper> imageRequesterProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.imageRequesterProvider = imageRequesterProvider;
  }

  @Override
  public PaymentMethodAppearanceMapper get() {
    // Resolves the resource repository first, then the image requester, and builds a new mapper on
    // every call.
    return newInstance(resourceRepositoryProvider.get(), imageRequesterProvider.get());
  }

  public static PaymentMethodAppearanceMapper_Factory create(
      Provider<ResourceRepositoryWrapper> resourceRepositoryProvider,
      Provider<CoilDrawableWrapper> imageRequesterProvider) {
    return new PaymentMethodAppearanceMapper_Factory(resourceRepositoryProvider, imageRequesterProvider);
  }

  /**
   * Neither argument is checked here; both go to the mapper constructor as given.
   */
  public static PaymentMethodAppearanceMapper newInstance(
      ResourceRepositoryWrapper resourceRepository, CoilDrawableWrapper imageRequester) {
    return new PaymentMethodAppearanceMapper(resourceRepository, imageRequester);
  }
}
