/*
 * Dagger factory for BaseCartViewModel: each get() pulls a LocationRepository from the stored
 * provider and passes it to newInstance, which calls the constructor. create wraps a provider, and
 * newInstance also lets callers build the view model directly from a repository they already hold.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.fragment.location.LocationRepository;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class BaseCartViewModel_Factory implements Factory<BaseCartViewModel> {
    private final Provider<LocationRepository> locationRepositoryProvider;

    public BaseCartViewModel_Factory(Provider<LocationRepository> provider) {
        this.locationRepositoryProvider = provider;
    }

    public static BaseCartViewModel_Factory create(Provider<LocationRepository> provider) {
        return new BaseCartViewModel_Factory(provider);
    }

    public static BaseCartViewModel newInstance(LocationRepository locationRepository) {
        return new BaseCartViewModel(locationRepository);
    }

    public BaseCartViewModel get() {
        return newInstance(this.locationRepositoryProvider.get());
    }
}
