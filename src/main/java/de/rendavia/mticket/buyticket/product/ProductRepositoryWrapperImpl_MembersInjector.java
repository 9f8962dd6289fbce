/*
 * Sets the coroutine dispatchers and product repository fields of a ProductRepositoryWrapperImpl.
 * The providers are stored by the constructor or create. injectMembers reads each with get() when
 * injection runs, dispatchers first, then repository. Each static inject method assigns a single
 * field and can be used on its own.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductRepositoryWrapperImpl_MembersInjector implements MembersInjector<ProductRepositoryWrapperImpl> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  /**
   * Typed as the ProductRepository interface, so the instance comes from whatever binding is in
   * place, such as the one ProductModule declares.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  public ProductRepositoryWrapperImpl_MembersInjector(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  public static MembersInjector<ProductRepositoryWrapperImpl> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new ProductRepositoryWrapperImpl_MembersInjector(coDispatchersProvider, productRepositoryProvider);
  }

  public static void injectCoDispatchers(ProductRepositoryWrapperImpl instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectProductRepository(ProductRepositoryWrapperImpl instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  @Override
  public void injectMembers(ProductRepositoryWrapperImpl instance) {
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectProductRepository(instance, productRepositoryProvider.get());
  }
}
