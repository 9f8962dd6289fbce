/*
 * Builds TripRepositoryImpl for dependency injection: create wraps a TripDao provider, and get
 * asks that provider for a DAO and passes it to newInstance.
 */
package de.rendavia.mticket.peer.trip;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TripRepositoryImpl_Factory implements Factory<TripRepositoryImpl> {
    private final Provider<TripDao> daoProvider;

    public TripRepositoryImpl_Factory(Provider<TripDao> daoProvider) {
        this.daoProvider = daoProvider;
    }

    public static TripRepositoryImpl_Factory create(Provider<TripDao> daoProvider) {
        return new TripRepositoryImpl_Factory(daoProvider);
    }

    /**
     * Usable without a provider when a DAO is already at hand.
     */
    public static TripRepositoryImpl newInstance(TripDao dao) {
        return new TripRepositoryImpl(dao);
    }

    @Override
    public TripRepositoryImpl get() {
        // Constructs a new repository on each call; any sharing depends on what the provider
        // returns.
        return newInstance(daoProvider.get());
    }
}
