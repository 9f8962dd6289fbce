package de.rendavia.mticket;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Writes the impl's fields directly, so those fields must stay accessible from this package.
 */
public final class TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector implements jz5<TickeosLibraryProductPresetMatcherWrapperImpl> {
  private final nc7<CoDispatchers> coDispatchersProvider;

  private final nc7<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider;

  public TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector(
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.productPresetMatcherProvider = productPresetMatcherProvider;
  }

  public static jz5<TickeosLibraryProductPresetMatcherWrapperImpl> create(
      nc7<CoDispatchers> coDispatchersProvider,
      nc7<TickeosLibraryProductPresetMatcher> productPresetMatcherProvider) {
    return new TickeosLibraryProductPresetMatcherWrapperImpl_MembersInjector(coDispatchersProvider, productPresetMatcherProvider);
  }

  /**
   * Fetches from both providers on every call and sets coDispatchers before the preset matcher.
   */
  @Override
  public void injectMembers(TickeosLibraryProductPresetMatcherWrapperImpl instance) {
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectProductPresetMatcher(instance, productPresetMatcherProvider.get());
  }

  /**
   * Static, so a field can be set without an injector instance or its providers.
   */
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
