/*
 * Dagger members injector for InvocationRepositoryWrapper. It fills two fields on an existing
 * instance, the InvocationRepository and the CoDispatchers, and takes each one from its provider
 * on every injectMembers call. Each static inject method sets a single field, so component code
 * can inject without building an injector. The fields are assigned directly, so they must stay
 * reachable from this package.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InvocationRepositoryWrapper_MembersInjector implements MembersInjector<InvocationRepositoryWrapper> {
  private final Provider<InvocationRepository> invocationRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public InvocationRepositoryWrapper_MembersInjector(
      Provider<InvocationRepository> invocationRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.invocationRepositoryProvider = invocationRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static MembersInjector<InvocationRepositoryWrapper> create(
      Provider<InvocationRepository> invocationRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new InvocationRepositoryWrapper_MembersInjector(invocationRepositoryProvider, coDispatchersProvider);
  }

  public void injectMembers(InvocationRepositoryWrapper instance) {
    // The repository is written before the dispatchers, and neither value is checked, so whatever
    // a provider returns is stored as it is.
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
