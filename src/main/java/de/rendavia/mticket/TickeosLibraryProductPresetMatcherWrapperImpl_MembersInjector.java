/*
 * Dagger MembersInjector that fills the coDispatchers and productPresetMatcher fields of a
 * TickeosLibraryProductPresetMatcherWrapperImpl. injectMembers takes one value from each provider
 * and passes it to the matching static inject method. That method assigns the field directly, so
 * the fields must be reachable from this package.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector implements MembersInjector<TickeosLibraryProductPresetMatcherWrapperImpl> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider;

  public TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.productPresetMatcherProvider = productPresetMatcherProvider;
  }

  /**
   * Static counterpart of the constructor, taking the two providers in the same order.
   */
  public static MembersInjector<TickeosLibraryProductPresetMatcherWrapperImpl> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider) {
    return new TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector(coDispatchersProvider, productPresetMatcherProvider);
  }

  @Override
  public void injectMembers(TickeosLibraryProductPresetMatcherWrapperImpl instance) {
    // Dispatchers are injected before the preset matcher. Each call fetches a fresh value from its
    // provider.
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectProductPresetMatcher(instance, productPresetMatcherProvider.get());
  }

  public static void injectCoDispatchers(TickeosLibraryProductPresetMatcherWrapperImpl instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectProductPresetMatcher(
      TickeosLibraryProductPresetMatcherWrapperImpl instance,
      TickeosLibraryProductPresetMatcher productPresetMatcher) {
    instance.productPresetMatcher = productPresetMatcher;
  }
}
