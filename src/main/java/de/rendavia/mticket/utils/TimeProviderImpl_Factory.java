/*
 * A Dagger Factory that builds a TimeProviderImpl from the NetworkTimeUtils supplied by its
 * Provider.
 */
package de.rendavia.mticket.utils;

import de.rendavia.mticket.common.NetworkTimeUtils;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeProviderImpl_Factory implements Factory<TimeProviderImpl> {
    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

    public TimeProviderImpl_Factory(
            Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    }

    @Override
    public TimeProviderImpl get() {
        // The provider is asked again on each get, so whether instances share one NetworkTimeUtils
        // depends on that provider.
        return newInstance(networkTimeUtilsProvider.get());
    }

    public static TimeProviderImpl_Factory create(
            Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
        // Unlike the CoDispatchersImpl factory, each create call makes a new factory bound to the
        // given provider.
        return new TimeProviderImpl_Factory(networkTimeUtilsProvider);
    }

    public static TimeProviderImpl newInstance(NetworkTimeUtils networkTimeUtils) {
        return new TimeProviderImpl(networkTimeUtils);
    }
}
