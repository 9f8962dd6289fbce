/*
 * Dagger factory that builds a StorageRepositoryWrapperImpl from the dispatchers, a
 * StorageRepository and a CoroutineScope. On every get it resolves each provider and passes the
 * values through newInstance to the constructor.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.utils.CoDispatchers;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StorageRepositoryWrapperImpl_Factory implements Factory<StorageRepositoryWrapperImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<StorageRepository> storageRepositoryProvider;

    /**
     * Arguments come in the order dispatchers, repository, scope, and create and newInstance use
     * the same order.
     */
    public StorageRepositoryWrapperImpl_Factory(Provider<CoDispatchers> coDispatchersProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<CoroutineScope> scopeProvider) {
        this.coDispatchersProvider = coDispatchersProvider;
        this.storageRepositoryProvider = storageRepositoryProvider;
        this.scopeProvider = scopeProvider;
    }

    public static StorageRepositoryWrapperImpl_Factory create(Provider<CoDispatchers> coDispatchersProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<CoroutineScope> scopeProvider) {
        return new StorageRepositoryWrapperImpl_Factory(coDispatchersProvider, storageRepositoryProvider, scopeProvider);
    }

    public static StorageRepositoryWrapperImpl newInstance(CoDispatchers coDispatchers, StorageRepository storageRepository, CoroutineScope scope) {
        return new StorageRepositoryWrapperImpl(coDispatchers, storageRepository, scope);
    }

    @Override
    public StorageRepositoryWrapperImpl get() {
        // No instance is kept, so each get constructs a new wrapper from freshly requested
        // provider values.
        return newInstance(this.coDispatchersProvider.get(), this.storageRepositoryProvider.get(), this.scopeProvider.get());
    }
}
