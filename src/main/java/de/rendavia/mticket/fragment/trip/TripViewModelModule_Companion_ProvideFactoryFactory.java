/*
 * Dagger Factory that yields the ViewModelProvider.Factory for the trip screen. It passes the
 * assisted factory and a trip database id, both from providers, to
 * TripViewModelModule.Companion.provideFactory and rejects a null result.
 */
package de.rendavia.mticket.fragment.trip;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TripViewModelModule_Companion_ProvideFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Provider<TripViewModelModule.TripFragmentViewModelFactory> assistedFactoryProvider;

  private final Provider<Long> tripDatabaseIdProvider;

  public TripViewModelModule_Companion_ProvideFactoryFactory(
      Provider<TripViewModelModule.TripFragmentViewModelFactory> assistedFactoryProvider,
      Provider<Long> tripDatabaseIdProvider) {
    this.assistedFactoryProvider = assistedFactoryProvider;
    this.tripDatabaseIdProvider = tripDatabaseIdProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The Long from tripDatabaseIdProvider is unboxed to long, so a null id throws
    // NullPointerException here.
    return provideFactory(assistedFactoryProvider.get(), tripDatabaseIdProvider.get());
  }

  public static TripViewModelModule_Companion_ProvideFactoryFactory create(
      Provider<TripViewModelModule.TripFragmentViewModelFactory> assistedFactoryProvider,
      Provider<Long> tripDatabaseIdProvider) {
    return new TripViewModelModule_Companion_ProvideFactoryFactory(assistedFactoryProvider, tripDatabaseIdProvider);
  }

  public static ViewModelProvider.Factory provideFactory(
      TripViewModelModule.TripFragmentViewModelFactory assistedFactory, long tripDatabaseId) {
    ViewModelProvider.Factory factory = TripViewModelModule.Companion.provideFactory(assistedFactory, tripDatabaseId);
    // A null factory from the module fails here with NullPointerException instead of later inside
    // ViewModelProvider.
    Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }
}
