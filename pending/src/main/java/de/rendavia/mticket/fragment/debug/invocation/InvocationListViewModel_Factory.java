package de.rendavia.mticket.fragment.debug.invocation;

import haf.nc7;
import haf.x82;

/**
 * Builds InvocationListViewModel with a repository taken from the provider on each get().
 */
public final class InvocationListViewModel_Factory implements x82<InvocationListViewModel> {
  private final nc7<InvocationRepository> invocationRepositoryProvider;

  public InvocationListViewModel_Factory(
      nc7<InvocationRepository> invocationRepositoryProvider) {
    this.invocationRepositoryProvider = invocationRepositoryProvider;
  }

  public static InvocationListViewModel_Factory create(
      nc7<InvocationRepository> invocationRepositoryProvider) {
    return new InvocationListViewModel_Factory(invocationRepositoryProvider);
  }

  /**
   * Creates the view model directly from a given repository, without the provider.
   */
  public static InvocationListViewModel newInstance(InvocationRepository invocationRepository) {
    return new InvocationListViewModel(invocationRepository);
  }

  @Override
  public InvocationListViewModel get() {
    return newInstance(invocationRepositoryProvider.get());
  }
}
