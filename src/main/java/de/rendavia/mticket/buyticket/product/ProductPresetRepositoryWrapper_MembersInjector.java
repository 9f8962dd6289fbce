/*
 * Sets the two injected fields of a ProductPresetRepositoryWrapper: its preset repository and its
 * coroutine dispatchers. The providers are captured by the constructor or create. injectMembers
 * calls get() on each when injection runs, repository first, then dispatchers. Each static inject
 * method assigns one field and can also be called on its own.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductPresetRepositoryWrapper_MembersInjector implements MembersInjector<ProductPresetRepositoryWrapper> {
  /**
   * Typed as the ProductPresetRepository interface, so the wrapper receives whatever
   * implementation is bound for it.
   */
  private final Provider<ProductPresetRepository> productPresetRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public ProductPresetRepositoryWrapper_MembersInjector(
      Provider<ProductPresetRepository> productPresetRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.productPresetRepositoryProvider = productPresetRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static MembersInjector<ProductPresetRepositoryWrapper> create(
      Provider<ProductPresetRepository> productPresetRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new ProductPresetRepositoryWrapper_MembersInjector(productPresetRepositoryProvider, coDispatchersProvider);
  }

  public static void injectCoDispatchers(ProductPresetRepositoryWrapper instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectProductPresetRepository(ProductPresetRepositoryWrapper instance,
      ProductPresetRepository productPresetRepository) {
    instance.productPresetRepository = productPresetRepository;
  }

  @Override
  public void injectMembers(ProductPresetRepositoryWrapper instance) {
    injectProductPresetRepository(instance, productPresetRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }
}
