/*
 * Creates ProductRepositoryImpl for Dagger from two providers, a product DAO and network time
 * utilities. get() asks each provider for a value on every call and passes them in that order to
 * newInstance. newInstance can also be called directly with both dependencies, and create
 * constructs the factory itself.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.model.product.BaseProductDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductRepositoryImpl_Factory implements Factory<ProductRepositoryImpl> {
  private final Provider<BaseProductDao> daoProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  public ProductRepositoryImpl_Factory(Provider<BaseProductDao> daoProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    this.daoProvider = daoProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  @Override
  public ProductRepositoryImpl get() {
    return newInstance(daoProvider.get(), networkTimeUtilsProvider.get());
  }

  public static ProductRepositoryImpl_Factory create(Provider<BaseProductDao> daoProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    return new ProductRepositoryImpl_Factory(daoProvider, networkTimeUtilsProvider);
  }

  public static ProductRepositoryImpl newInstance(BaseProductDao dao,
      NetworkTimeUtils networkTimeUtils) {
    return new ProductRepositoryImpl(dao, networkTimeUtils);
  }
}
