/*
 * Dagger factory that builds a LocationRepositoryImpl. get() pulls a LocationDao from its provider
 * and passes it to newInstance, so each call yields a new repository.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.dao.LocationDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationRepositoryImpl_Factory implements Factory<LocationRepositoryImpl> {
  private final Provider<LocationDao> locationDaoProvider;

  public LocationRepositoryImpl_Factory(Provider<LocationDao> locationDaoProvider) {
    this.locationDaoProvider = locationDaoProvider;
  }

  @Override
  public LocationRepositoryImpl get() {
    return newInstance(locationDaoProvider.get());
  }

  public static LocationRepositoryImpl_Factory create(Provider<LocationDao> locationDaoProvider) {
    return new LocationRepositoryImpl_Factory(locationDaoProvider);
  }

  /**
   * Constructs directly from a ready DAO, without any provider.
   */
  public static LocationRepositoryImpl newInstance(LocationDao locationDao) {
    return new LocationRepositoryImpl(locationDao);
  }
}
