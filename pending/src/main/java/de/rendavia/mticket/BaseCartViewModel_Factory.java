package de.rendavia.mticket;

import de.rendavia.mticket.fragment.location.LocationRepository;

import haf.nc7;
import haf.x82;

public final class BaseCartViewModel_Factory implements x82<BaseCartViewModel> {
    private final nc7<LocationRepository> locationRepositoryProvider;

    public BaseCartViewModel_Factory(nc7<LocationRepository> provider) {
        this.locationRepositoryProvider = provider;
    }

    public static BaseCartViewModel_Factory create(nc7<LocationRepository> provider) {
        return new BaseCartViewModel_Factory(provider);
    }

    public static BaseCartViewModel newInstance(LocationRepository locationRepository) {
        return new BaseCartViewModel(locationRepository);
    }

    /**
     * Every call builds a new BaseCartViewModel. The repository is fetched from the provider at
     * call time, not when the factory is constructed.
     */
    public BaseCartViewModel get() {
        return newInstance(this.locationRepositoryProvider.get());
    }
}
