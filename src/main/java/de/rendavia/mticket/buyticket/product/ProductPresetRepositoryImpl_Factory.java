/*
 * Builds ProductPresetRepositoryImpl instances for Dagger from a ProductPresetDao provider. get()
 * pulls a DAO from the provider on every call and hands it to newInstance. newInstance can also be
 * used on its own with a DAO already in hand, and create is the static way to construct the
 * factory.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.peer.product.ProductPresetDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductPresetRepositoryImpl_Factory implements Factory<ProductPresetRepositoryImpl> {
  private final Provider<ProductPresetDao> productPresetDaoProvider;

  public ProductPresetRepositoryImpl_Factory(Provider<ProductPresetDao> productPresetDaoProvider) {
    this.productPresetDaoProvider = productPresetDaoProvider;
  }

  @Override
  public ProductPresetRepositoryImpl get() {
    return newInstance(productPresetDaoProvider.get());
  }

  public static ProductPresetRepositoryImpl_Factory create(
      Provider<ProductPresetDao> productPresetDaoProvider) {
    return new ProductPresetRepositoryImpl_Factory(productPresetDaoProvider);
  }

  public static ProductPresetRepositoryImpl newInstance(ProductPresetDao productPresetDao) {
    return new ProductPresetRepositoryImpl(productPresetDao);
  }
}
