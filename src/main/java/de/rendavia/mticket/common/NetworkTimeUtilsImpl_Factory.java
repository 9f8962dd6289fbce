/*
 * Builds a new NetworkTimeUtilsImpl around a TimeProvider on each get(). create wraps a provider,
 * and newInstance constructs directly from a TimeProvider already at hand.
 */
package de.rendavia.mticket.common;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.TimeProvider;

/**
 * The Dagger Factory for {@link NetworkTimeUtilsImpl}.
 */
@SuppressWarnings({
	"nullness",
	"unused"
})
public final class NetworkTimeUtilsImpl_Factory implements Factory<NetworkTimeUtilsImpl> {
	// Holds the provider rather than a TimeProvider, so the TimeProvider is resolved anew at each
	// get() call.
	private final Provider<TimeProvider> timeProvider;

	public NetworkTimeUtilsImpl_Factory(Provider<TimeProvider> timeProvider) {
		this.timeProvider = timeProvider;
	}

	@Override
	public NetworkTimeUtilsImpl get() {
		return newInstance(timeProvider.get());
	}

	public static NetworkTimeUtilsImpl_Factory create(
			Provider<TimeProvider> timeProvider) {
		return new NetworkTimeUtilsImpl_Factory(timeProvider);
	}

	public static NetworkTimeUtilsImpl newInstance(TimeProvider timeProvider) {
		return new NetworkTimeUtilsImpl(timeProvider);
	}
}
