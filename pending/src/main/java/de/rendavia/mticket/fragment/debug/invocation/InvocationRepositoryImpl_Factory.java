package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.peer.invocation.InvocationDao;

import haf.nc7;
import haf.x82;

/**
 * Builds InvocationRepositoryImpl around a DAO taken from the provider each time get() is called.
 */
public final class InvocationRepositoryImpl_Factory implements x82<InvocationRepositoryImpl> {
  private final nc7<InvocationDao> invocationDaoProvider;

  public InvocationRepositoryImpl_Factory(nc7<InvocationDao> invocationDaoProvider) {
    this.invocationDaoProvider = invocationDaoProvider;
  }

  public static InvocationRepositoryImpl_Factory create(
      nc7<InvocationDao> invocationDaoProvider) {
    return new InvocationRepositoryImpl_Factory(invocationDaoProvider);
  }

  /**
   * Creates the repository directly from a given DAO, without the provider.
   */
  public static InvocationRepositoryImpl newInstance(InvocationDao invocationDao) {
    return new InvocationRepositoryImpl(invocationDao);
  }

  @Override
  public InvocationRepositoryImpl get() {
    return newInstance(invocationDaoProvider.get());
  }
}
