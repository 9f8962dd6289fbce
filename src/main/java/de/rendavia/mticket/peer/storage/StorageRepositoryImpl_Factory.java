/*
 * Dagger factory that builds a StorageRepositoryImpl from five providers: the session, StorageDao,
 * the request handler, the network time utilities and the dispatchers. create wraps the providers,
 * and get resolves each provider and passes the values to newInstance, which calls the
 * constructor.
 */
package de.rendavia.mticket.peer.storage;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.StorageRequestHandler;

public final class StorageRepositoryImpl_Factory implements Factory<StorageRepositoryImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<MobileShopSession> mobileShopSessionProvider;
    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;
    private final Provider<StorageRequestHandler> requestHandlerProvider;
    private final Provider<StorageDao> storageDaoProvider;

    /**
     * The parameter order differs from the order the fields are declared in. Callers must pass the
     * providers in this parameter order, which create mirrors.
     */
    public StorageRepositoryImpl_Factory(Provider<MobileShopSession> mobileShopSessionProvider, Provider<StorageDao> storageDaoProvider, Provider<StorageRequestHandler> requestHandlerProvider, Provider<NetworkTimeUtils> networkTimeUtilsProvider, Provider<CoDispatchers> coDispatchersProvider) {
        this.mobileShopSessionProvider = mobileShopSessionProvider;
        this.storageDaoProvider = storageDaoProvider;
        this.requestHandlerProvider = requestHandlerProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    public static StorageRepositoryImpl_Factory create(Provider<MobileShopSession> mobileShopSessionProvider, Provider<StorageDao> storageDaoProvider, Provider<StorageRequestHandler> requestHandlerProvider, Provider<NetworkTimeUtils> networkTimeUtilsProvider, Provider<CoDispatchers> coDispatchersProvider) {
        return new StorageRepositoryImpl_Factory(mobileShopSessionProvider, storageDaoProvider, requestHandlerProvider, networkTimeUtilsProvider, coDispatchersProvider);
    }

    /**
     * This method is static, so the constructor can be called without a factory instance. Its
     * argument order matches StorageRepositoryImpl's constructor.
     */
    public static StorageRepositoryImpl newInstance(MobileShopSession mobileShopSession, StorageDao storageDao, StorageRequestHandler requestHandler, NetworkTimeUtils networkTimeUtils, CoDispatchers coDispatchers) {
        return new StorageRepositoryImpl(mobileShopSession, storageDao, requestHandler, networkTimeUtils, coDispatchers);
    }

    @Override
    public StorageRepositoryImpl get() {
        // Calls each provider's get on every invocation and keeps no instance, so each call
        // constructs a new StorageRepositoryImpl.
        return newInstance(this.mobileShopSessionProvider.get(), this.storageDaoProvider.get(), this.requestHandlerProvider.get(), this.networkTimeUtilsProvider.get(), this.coDispatchersProvider.get());
    }
}
