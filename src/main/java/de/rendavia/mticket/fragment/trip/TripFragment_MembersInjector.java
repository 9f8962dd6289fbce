/*
 * Dagger MembersInjector for TripFragment that sets its viewModelFactoryProvider field to the
 * assisted TripFragmentViewModelFactory taken from a provider.
 */
package de.rendavia.mticket.fragment.trip;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TripFragment_MembersInjector implements MembersInjector<TripFragment> {
  private final Provider<TripViewModelModule.TripFragmentViewModelFactory> viewModelFactoryProvider;

  public TripFragment_MembersInjector(
      Provider<TripViewModelModule.TripFragmentViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TripFragment> create(
      Provider<TripViewModelModule.TripFragmentViewModelFactory> viewModelFactoryProvider) {
    return new TripFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TripFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(TripFragment instance,
      TripViewModelModule.TripFragmentViewModelFactory viewModelFactoryProvider) {
    // Direct field write; the field must not be private and the class must share TripFragment's
    // package.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
