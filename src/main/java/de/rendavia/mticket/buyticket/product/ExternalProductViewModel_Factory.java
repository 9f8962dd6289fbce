/*
 * Supplies ExternalProductViewModel instances for Dagger. get resolves the favorite repository,
 * the product repository and the CoDispatchers from their providers on every call and hands them
 * to newInstance, so nothing is cached here. create wraps three providers, and newInstance builds
 * directly from resolved values.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalProductViewModel_Factory implements Factory<ExternalProductViewModel> {
  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public ExternalProductViewModel_Factory(Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public ExternalProductViewModel get() {
    // Arguments follow the ExternalProductViewModel constructor order; because the three types
    // differ, a mismatch would fail to compile.
    return newInstance(favoriteRepositoryProvider.get(), productRepositoryProvider.get(), coDispatchersProvider.get());
  }

  public static ExternalProductViewModel_Factory create(
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new ExternalProductViewModel_Factory(favoriteRepositoryProvider, productRepositoryProvider, coDispatchersProvider);
  }

  /**
   * Static entry point that takes concrete values and skips provider lookup entirely.
   */
  public static ExternalProductViewModel newInstance(FavoriteRepository favoriteRepository,
      ProductRepository productRepository, CoDispatchers coDispatchers) {
    return new ExternalProductViewModel(favoriteRepository, productRepository, coDispatchers);
  }
}
