/*
 * Dagger members injector that fills a LocationFragment's view model factory field. It holds one
 * provider, and each injectMembers call asks that provider for a factory and passes it to the
 * static setter.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public LocationFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LocationFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new LocationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LocationFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(LocationFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    // Writes straight to the fragment's field, so that field must be reachable from this package.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
