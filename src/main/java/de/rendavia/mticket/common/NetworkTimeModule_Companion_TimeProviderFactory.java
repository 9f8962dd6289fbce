/*
 * Supplies a TimeProvider by passing a Context from its provider to
 * NetworkTimeModule.Companion.timeProvider, which it calls anew on each get().
 */
package de.rendavia.mticket.common;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.TimeProvider;

@SuppressWarnings({
    "nullness",
    "unused"
})
public final class NetworkTimeModule_Companion_TimeProviderFactory implements Factory<TimeProvider> {
    private final Provider<Context> contextProvider;

    public NetworkTimeModule_Companion_TimeProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public TimeProvider get() {
        return timeProvider(contextProvider.get());
    }

    public static NetworkTimeModule_Companion_TimeProviderFactory create(
            Provider<Context> contextProvider) {
        return new NetworkTimeModule_Companion_TimeProviderFactory(contextProvider);
    }

    public static TimeProvider timeProvider(Context context) {
        TimeProvider timeProvider = NetworkTimeModule.Companion.timeProvider(context);
        // A null returned by the module method fails here with an exception instead of being
        // handed on to dependents.
        Preconditions.checkNotNull(timeProvider);
        return timeProvider;
    }
}
