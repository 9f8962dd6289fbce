/*
 * Dagger factory for TConnectRepositoryImpl. get() draws a TConnectServerDao from its provider and
 * passes it to newInstance, so each call builds a new repository, while create only wraps a
 * provider in a new factory.
 */
package de.rendavia.mticket.fragment.login.connect;

import de.rendavia.mticket.peer.tconnect.TConnectServerDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TConnectRepositoryImpl_Factory implements Factory<TConnectRepositoryImpl> {
  private final Provider<TConnectServerDao> tConnectServerDaoProvider;

  public TConnectRepositoryImpl_Factory(Provider<TConnectServerDao> tConnectServerDaoProvider) {
    this.tConnectServerDaoProvider = tConnectServerDaoProvider;
  }

  @Override
  public TConnectRepositoryImpl get() {
    return newInstance(tConnectServerDaoProvider.get());
  }

  public static TConnectRepositoryImpl_Factory create(
      Provider<TConnectServerDao> tConnectServerDaoProvider) {
    return new TConnectRepositoryImpl_Factory(tConnectServerDaoProvider);
  }

  /**
   * Constructs straight from a ready DAO, for callers that hold no provider.
   */
  public static TConnectRepositoryImpl newInstance(TConnectServerDao tConnectServerDao) {
    return new TConnectRepositoryImpl(tConnectServerDao);
  }
}
