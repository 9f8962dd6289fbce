package de.rendavia.mticket;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Writes the impl's fields directly, so those fields must stay accessible from this package.
 */
public final class TickeosLibraryProductMatcherWrapperImpl_MembersInjector implements jz5<TickeosLibraryProductMatcherWrapperImpl> {
  private final nc7<CoDispatchers> coDispatchersProvider;

  private final nc7<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider;

  public TickeosLibraryProductMatcherWrapperImpl_MembersInjector(
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.tickeosLibraryProductMatcherProvider = tickeosLibraryProductMatcherProvider;
  }

  public static jz5<TickeosLibraryProductMatcherWrapperImpl> create(
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<TickeosLibraryProductMatcher> tickeosLibraryProductMatcherProvider) {
    return new TickeosLibraryProductMatcherWrapperImpl_MembersInjector(coDispatchersProvider, tickeosLibraryProductMatcherProvider);
  }

  /**
   * Fetches from both providers on every call and sets coDispatchers before the matcher.
   */
  @Override
  public void injectMembers(TickeosLibraryProductMatcherWrapperImpl instance) {
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectTickeosLibraryProductMatcher(instance, tickeosLibraryProductMatcherProvider.get());
  }

  /**
   * Static, so a field can be set without an injector instance or its providers.
   */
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
