package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.ProductRequestHandler;
import haf.nc7;
import haf.x82;

/**
 * Creates StorableProductRepositoryImpl from two providers.
 */
public final class StorableProductRepositoryImpl_Factory implements x82<StorableProductRepositoryImpl> {
    private final nc7<CoDispatchers> coDispatchersProvider;
    private final nc7<ProductRequestHandler> productRequestHandlerProvider;

    public StorableProductRepositoryImpl_Factory(nc7<CoDispatchers> coDispatchersProvider, nc7<ProductRequestHandler> productRequestHandlerProvider) {
        this.coDispatchersProvider = coDispatchersProvider;
        this.productRequestHandlerProvider = productRequestHandlerProvider;
    }

    /**
     * Each get() reads both providers anew and builds a fresh instance. Nothing is cached here.
     */
    public StorableProductRepositoryImpl get() {
        return newInstance(this.coDispatchersProvider.get(), this.productRequestHandlerProvider.get());
    }

    /**
     * This only stores the providers. Neither is read until get() is called.
     */
    public static StorableProductRepositoryImpl_Factory create(nc7<CoDispatchers> coDispatchersProvider, nc7<ProductRequestHandler> productRequestHandlerProvider) {
        StorableProductRepositoryImpl_Factory storableProductRepositoryImpl_Factory = new StorableProductRepositoryImpl_Factory(coDispatchersProvider, productRequestHandlerProvider);
        return storableProductRepositoryImpl_Factory;
    }

    /**
     * Builds an instance directly from ready values, without the providers.
     */
    public static StorableProductRepositoryImpl newInstance(CoDispatchers coDispatchers, ProductRequestHandler productRequestHandler) {
        StorableProductRepositoryImpl storableProductRepositoryImpl = new StorableProductRepositoryImpl(coDispatchers, productRequestHandler);
        return storableProductRepositoryImpl;
    }
}
