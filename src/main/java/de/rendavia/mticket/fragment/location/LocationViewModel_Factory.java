/*
 * Dagger factory for LocationViewModel. get() fetches a LocationRepository from its provider and
 * hands it to newInstance, which calls the constructor, so each get() yields a new view model.
 */
package de.rendavia.mticket.fragment.location;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public LocationViewModel_Factory(Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public LocationViewModel get() {
    return newInstance(locationRepositoryProvider.get());
  }

  public static LocationViewModel_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new LocationViewModel_Factory(locationRepositoryProvider);
  }

  /**
   * Builds directly from an existing repository, bypassing the provider.
   */
  public static LocationViewModel newInstance(LocationRepository locationRepository) {
    return new LocationViewModel(locationRepository);
  }
}
