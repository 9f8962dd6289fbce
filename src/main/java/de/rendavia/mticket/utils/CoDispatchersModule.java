package de.rendavia.mticket.utils;

/**
 * Declares methods binding CoDispatchersImpl to CoDispatchers and TimeProviderImpl to
 * TimeProvider.
 */
public interface CoDispatchersModule {
    CoDispatchers coDispatchers(CoDispatchersImpl coDispatchers);

    TimeProvider timeProvider(TimeProviderImpl timeProvider);
}
