package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Fills the repository and dispatcher fields of InvocationRepositoryWrapper. Both fields are
 * assigned directly, so they must stay non-private.
 */
public final class InvocationRepositoryWrapper_MembersInjector implements jz5<InvocationRepositoryWrapper> {
  private final nc7<InvocationRepository> invocationRepositoryProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public InvocationRepositoryWrapper_MembersInjector(
      nc7<InvocationRepository> invocationRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.invocationRepositoryProvider = invocationRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static jz5<InvocationRepositoryWrapper> create(
      nc7<InvocationRepository> invocationRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new InvocationRepositoryWrapper_MembersInjector(invocationRepositoryProvider, coDispatchersProvider);
  }

  /**
   * Sets both fields in one call, each from its own provider lookup. The wrapper must not use
   * either field before this runs.
   */
  public void injectMembers(InvocationRepositoryWrapper instance) {
    injectInvocationRepository(instance, invocationRepositoryProvider.get());
    injectCoDispatchers(instance, coDispatchersProvider.get());
  }

  public static void injectInvocationRepository(InvocationRepositoryWrapper instance,
      InvocationRepository invocationRepository) {
    instance.invocationRepository = invocationRepository;
  }

  public static void injectCoDispatchers(InvocationRepositoryWrapper instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }
}
