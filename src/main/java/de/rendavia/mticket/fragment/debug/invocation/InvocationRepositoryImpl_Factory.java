/*
 * Dagger factory for InvocationRepositoryImpl. get takes an InvocationDao from its provider and
 * passes it to newInstance, which calls the constructor, so each get call returns a new
 * repository.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.peer.invocation.InvocationDao;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class InvocationRepositoryImpl_Factory implements Factory<InvocationRepositoryImpl> {
  private final Provider<InvocationDao> invocationDaoProvider;

  public InvocationRepositoryImpl_Factory(Provider<InvocationDao> invocationDaoProvider) {
    this.invocationDaoProvider = invocationDaoProvider;
  }

  public static InvocationRepositoryImpl_Factory create(
      Provider<InvocationDao> invocationDaoProvider) {
    return new InvocationRepositoryImpl_Factory(invocationDaoProvider);
  }

  /**
   * Lets component code build the repository directly from a DAO it already holds.
   */
  public static InvocationRepositoryImpl newInstance(InvocationDao invocationDao) {
    return new InvocationRepositoryImpl(invocationDao);
  }

  @Override
  public InvocationRepositoryImpl get() {
    return newInstance(invocationDaoProvider.get());
  }
}
