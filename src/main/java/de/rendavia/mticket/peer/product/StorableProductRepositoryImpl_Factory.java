/*
 * Dagger factory that builds StorableProductRepositoryImpl from two providers, one of
 * CoDispatchers and one of ProductRequestHandler. Neither provider is resolved until get is
 * called.
 */
package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.ProductRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class StorableProductRepositoryImpl_Factory implements Factory<StorableProductRepositoryImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<ProductRequestHandler> productRequestHandlerProvider;

    public StorableProductRepositoryImpl_Factory(Provider<CoDispatchers> coDispatchersProvider, Provider<ProductRequestHandler> productRequestHandlerProvider) {
        this.coDispatchersProvider = coDispatchersProvider;
        this.productRequestHandlerProvider = productRequestHandlerProvider;
    }

    public StorableProductRepositoryImpl get() {
        // Asks both providers anew on each call, so every get constructs a new repository.
        return newInstance(this.coDispatchersProvider.get(), this.productRequestHandlerProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved here.
     */
    public static StorableProductRepositoryImpl_Factory create(Provider<CoDispatchers> coDispatchersProvider, Provider<ProductRequestHandler> productRequestHandlerProvider) {
        StorableProductRepositoryImpl_Factory storableProductRepositoryImpl_Factory = new StorableProductRepositoryImpl_Factory(coDispatchersProvider, productRequestHandlerProvider);
        return storableProductRepositoryImpl_Factory;
    }

    /**
     * Builds the repository directly from values already in hand, without going through any
     * provider.
     */
    public static StorableProductRepositoryImpl newInstance(CoDispatchers coDispatchers, ProductRequestHandler productRequestHandler) {
        return new StorableProductRepositoryImpl(coDispatchers, productRequestHandler);
    }
}
