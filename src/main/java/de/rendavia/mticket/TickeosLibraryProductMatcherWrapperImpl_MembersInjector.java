/*
 * Dagger MembersInjector that fills the coDispatchers and tickeosLibraryProductMatcher fields of a
 * TickeosLibraryProductMatcherWrapperImpl. injectMembers takes one value from each provider and
 * passes it to the matching static inject method. That method assigns the field directly, so the
 * fields must be reachable from this package.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TickeosLibraryProductMatcherWrapperImpl_MembersInjector implements MembersInjector<TickeosLibraryProductMatcherWrapperImpl> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider;

  public TickeosLibraryProductMatcherWrapperImpl_MembersInjector(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.tickeosLibraryProductMatcherProvider = tickeosLibraryProductMatcherProvider;
  }

  /**
   * Static counterpart of the constructor, taking the two providers in the same order.
   */
  public static MembersInjector<TickeosLibraryProductMatcherWrapperImpl> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider) {
    return new TickeosLibraryProductMatcherWrapperImpl_MembersInjector(coDispatchersProvider, tickeosLibraryProductMatcherProvider);
  }

  @Override
  public void injectMembers(TickeosLibraryProductMatcherWrapperImpl instance) {
    // Dispatchers are injected before the matcher. Each call fetches a fresh value from its
    // provider.
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectTickeosLibraryProductMatcher(instance, tickeosLibraryProductMatcherProvider.get());
  }

  public static void injectCoDispatchers(TickeosLibraryProductMatcherWrapperImpl instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectTickeosLibraryProductMatcher(
      TickeosLibraryProductMatcherWrapperImpl instance,
      TickeosLibraryProductMatcher tickeosLibraryProductMatcher) {
    instance.tickeosLibraryProductMatcher = tickeosLibraryProductMatcher;
  }
}
