/*
 * Builds a CreditRepositoryImpl from a CreditInfoDao taken from its provider.
 */
package de.rendavia.mticket.buyticket.credit;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditRepositoryImpl_Factory implements Factory<CreditRepositoryImpl> {
  private final Provider<CreditInfoDao> creditInfoDaoProvider;

  public CreditRepositoryImpl_Factory(Provider<CreditInfoDao> creditInfoDaoProvider) {
    this.creditInfoDaoProvider = creditInfoDaoProvider;
  }

  @Override
  public CreditRepositoryImpl get() {
    // Calls the provider and builds a new repository each time, so nothing is cached in this
    // factory.
    return newInstance(creditInfoDaoProvider.get());
  }

  public static CreditRepositoryImpl_Factory create(
      Provider<CreditInfoDao> creditInfoDaoProvider) {
    return new CreditRepositoryImpl_Factory(creditInfoDaoProvider);
  }

  /**
   * Skips the provider when a CreditInfoDao is already at hand.
   */
  public static CreditRepositoryImpl newInstance(CreditInfoDao creditInfoDao) {
    return new CreditRepositoryImpl(creditInfoDao);
  }
}
