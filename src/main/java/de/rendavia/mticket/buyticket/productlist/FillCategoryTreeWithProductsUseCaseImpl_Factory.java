/*
 * Builds FillCategoryTreeWithProductsUseCaseImpl for dependency injection from three providers: a
 * category repository, a product repository and network time utilities. get() resolves all three
 * and hands them to newInstance, which calls the implementation's constructor. create is a static
 * wrapper around this factory's constructor. Nothing is cached, so each get() returns a new use
 * case object.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.buyticket.category.CategoryRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.common.NetworkTimeUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FillCategoryTreeWithProductsUseCaseImpl_Factory implements Factory<FillCategoryTreeWithProductsUseCaseImpl> {
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  public FillCategoryTreeWithProductsUseCaseImpl_Factory(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    // The constructor only stores the providers; none of them is resolved at construction.
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  @Override
  public FillCategoryTreeWithProductsUseCaseImpl get() {
    // The argument order must match the implementation's constructor: categories, then products,
    // then time utilities.
    return newInstance(categoryRepositoryProvider.get(), productRepositoryProvider.get(), networkTimeUtilsProvider.get());
  }

  public static FillCategoryTreeWithProductsUseCaseImpl_Factory create(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    return new FillCategoryTreeWithProductsUseCaseImpl_Factory(categoryRepositoryProvider, productRepositoryProvider, networkTimeUtilsProvider);
  }

  public static FillCategoryTreeWithProductsUseCaseImpl newInstance(
      CategoryRepository categoryRepository, ProductRepository productRepository,
      NetworkTimeUtils networkTimeUtils) {
    // The values are passed straight into the implementation's constructor with no checks or
    // wrapping.
    return new FillCategoryTreeWithProductsUseCaseImpl(categoryRepository, productRepository, networkTimeUtils);
  }
}
