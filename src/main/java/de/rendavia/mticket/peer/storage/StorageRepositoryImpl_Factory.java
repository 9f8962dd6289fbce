package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.StorageRequestHandler;

/**
 * Builds a StorageRepositoryImpl from five providers. Each get() pulls a value from every
 * provider, so whether instances are shared is decided by the providers.
 */
public final class StorageRepositoryImpl_Factory implements Factory<StorageRepositoryImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<MobileShopSession> mobileShopSessionProvider;
    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;
    private final Provider<StorageRequestHandler> requestHandlerProvider;
    private final Provider<StorageDao> storageDaoProvider;

    /**
     * Providers arrive in the order session, DAO, request handler, time utils, dispatchers. This
     * is the same order in which newInstance passes them to the constructor.
     */
    public StorageRepositoryImpl_Factory(Provider<MobileShopSession> provider, Provider<StorageDao> provider2, Provider<StorageRequestHandler> provider3, Provider<NetworkTimeUtils> provider4, Provider<CoDispatchers> provider5) {
        this.mobileShopSessionProvider = provider;
        this.storageDaoProvider = provider2;
        this.requestHandlerProvider = provider3;
        this.networkTimeUtilsProvider = provider4;
        this.coDispatchersProvider = provider5;
    }

    public static StorageRepositoryImpl_Factory create(Provider<MobileShopSession> provider, Provider<StorageDao> provider2, Provider<StorageRequestHandler> provider3, Provider<NetworkTimeUtils> provider4, Provider<CoDispatchers> provider5) {
        return new StorageRepositoryImpl_Factory(provider, provider2, provider3, provider4, provider5);
    }

    public static StorageRepositoryImpl newInstance(MobileShopSession mobileShopSession, StorageDao storageDao, StorageRequestHandler requestHandler, NetworkTimeUtils networkTimeUtils, CoDispatchers coDispatchers) {
        return new StorageRepositoryImpl(mobileShopSession, storageDao, requestHandler, networkTimeUtils, coDispatchers);
    }

    @Override
    public StorageRepositoryImpl get() {
        // Every call resolves all five providers in constructor order and returns a new
        // repository.
        return newInstance(this.mobileShopSessionProvider.get(), this.storageDaoProvider.get(), this.requestHandlerProvider.get(), this.networkTimeUtilsProvider.get(), this.coDispatchersProvider.get());
    }
}
