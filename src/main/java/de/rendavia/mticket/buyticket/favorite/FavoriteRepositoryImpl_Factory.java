/*
 * Creates FavoriteRepositoryImpl from a data-access object and the product repository. get
 * resolves both providers on every call and passes the results to the constructor through
 * newInstance.
 */
package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.buyticket.product.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteRepositoryImpl_Factory implements Factory<FavoriteRepositoryImpl> {
  private final Provider<FavoriteDao> daoProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public FavoriteRepositoryImpl_Factory(Provider<FavoriteDao> daoProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.daoProvider = daoProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public FavoriteRepositoryImpl get() {
    // A new repository object is built on each call; sharing across calls depends on how this
    // factory is scoped by its caller.
    return newInstance(daoProvider.get(), productRepositoryProvider.get());
  }

  public static FavoriteRepositoryImpl_Factory create(Provider<FavoriteDao> daoProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new FavoriteRepositoryImpl_Factory(daoProvider, productRepositoryProvider);
  }

  /**
   * Constructs directly from resolved dependencies without touching any provider.
   */
  public static FavoriteRepositoryImpl newInstance(FavoriteDao dao,
      ProductRepository productRepository) {
    return new FavoriteRepositoryImpl(dao, productRepository);
  }
}
