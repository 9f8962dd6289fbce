/*
 * Fills the two injected fields of an HtaccessRepositoryWrapper that already exists. injectMembers
 * takes one HtaccessRepository and one CoDispatchers from their providers and hands them to the
 * static inject methods. Those methods assign the fields directly, so the fields must be reachable
 * from this package. Until injectMembers runs, both fields of the wrapper stay unset.
 */
package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * The Dagger Members Injector for {@link HtaccessRepositoryWrapper}.
 */
public final class HtaccessRepositoryWrapper_MembersInjector implements MembersInjector<HtaccessRepositoryWrapper> {

    private final Provider<HtaccessRepository> htaccessRepositoryProvider;

    private final Provider<CoDispatchers> coDispatchersProvider;

    public HtaccessRepositoryWrapper_MembersInjector(Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider) {
        this.htaccessRepositoryProvider = htaccessRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    @Override
    public void injectMembers(HtaccessRepositoryWrapper instance) {
        // Each provider's get() is called once per injection: first the repository, then the
        // dispatchers.
        injectHtaccessRepository(instance, htaccessRepositoryProvider.get());
        injectCoDispatchers(instance, coDispatchersProvider.get());
    }

    public static MembersInjector<HtaccessRepositoryWrapper> create(Provider<HtaccessRepository> htaccessRepositoryProvider,
            Provider<CoDispatchers> coDispatchersProvider) {
        return new HtaccessRepositoryWrapper_MembersInjector(htaccessRepositoryProvider, coDispatchersProvider);
    }

    /**
     * Can be called on its own to set this one field without touching the other.
     */
    public static void injectHtaccessRepository(HtaccessRepositoryWrapper instance, HtaccessRepository htaccessRepository) {
        instance.htaccessRepository = htaccessRepository;
    }

    public static void injectCoDispatchers(HtaccessRepositoryWrapper instance, CoDispatchers coDispatchers) {
        instance.coDispatchers = coDispatchers;
    }
}
