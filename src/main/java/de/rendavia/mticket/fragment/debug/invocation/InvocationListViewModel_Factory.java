/*
 * Dagger factory for InvocationListViewModel. get takes an InvocationRepository from its provider
 * and hands it to newInstance, which calls the constructor, so each get call builds a new view
 * model. create wraps a provider into a factory.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class InvocationListViewModel_Factory implements Factory<InvocationListViewModel> {
  private final Provider<InvocationRepository> invocationRepositoryProvider;

  public InvocationListViewModel_Factory(
      Provider<InvocationRepository> invocationRepositoryProvider) {
    this.invocationRepositoryProvider = invocationRepositoryProvider;
  }

  public static InvocationListViewModel_Factory create(
      Provider<InvocationRepository> invocationRepositoryProvider) {
    return new InvocationListViewModel_Factory(invocationRepositoryProvider);
  }

  public static InvocationListViewModel newInstance(InvocationRepository invocationRepository) {
    return new InvocationListViewModel(invocationRepository);
  }

  @Override
  public InvocationListViewModel get() {
    return newInstance(invocationRepositoryProvider.get());
  }
}
