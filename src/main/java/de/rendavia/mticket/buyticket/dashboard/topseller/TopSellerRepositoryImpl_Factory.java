/*
 * Builds TopSellerRepositoryImpl instances for Dagger. get asks the stored provider for a
 * TopSellerDao on every call and hands it to newInstance, which runs the constructor, so how often
 * a DAO is shared depends on that provider.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller;

import de.rendavia.mticket.peer.product.TopSellerDao;

import dagger.internal.Provider;
import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class TopSellerRepositoryImpl_Factory implements Factory<TopSellerRepositoryImpl> {
  private final Provider<TopSellerDao> daoProvider;

  public TopSellerRepositoryImpl_Factory(Provider<TopSellerDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public TopSellerRepositoryImpl get() {
    return newInstance(daoProvider.get());
  }

  public static TopSellerRepositoryImpl_Factory create(Provider<TopSellerDao> daoProvider) {
    return new TopSellerRepositoryImpl_Factory(daoProvider);
  }

  // Lets callers that already hold a DAO build the repository without going through a provider.
  public static TopSellerRepositoryImpl newInstance(TopSellerDao dao) {
    return new TopSellerRepositoryImpl(dao);
  }
}
