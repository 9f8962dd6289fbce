/*
 * Builds ProductVoucherViewModel instances for the dependency graph. The five providers are held
 * from creation. On each get(), they are resolved in constructor order and passed to newInstance,
 * which calls the view model's constructor directly. newInstance is static, so code that already
 * holds the five dependencies can build a view model without going through providers. The factory
 * keeps no instance, so every get() yields a new view model.
 */
package de.rendavia.mticket.buyticket.productvoucher;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.CartPriceRequestHandler;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductVoucherViewModel_Factory implements Factory<ProductVoucherViewModel> {
    private final Provider<CoDispatchers> coDispatchersProvider;

    private final Provider<ProductRepository> productRepositoryProvider;

    private final Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider;

    private final Provider<CartContextStorage> cartContextStorageProvider;

    private final Provider<MobileShopSession> mobileShopSessionProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get() runs.
     */
    public ProductVoucherViewModel_Factory(Provider<CoDispatchers> coDispatchersProvider, Provider<ProductRepository> productRepositoryProvider, Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider, Provider<CartContextStorage> cartContextStorageProvider, Provider<MobileShopSession> mobileShopSessionProvider) {
        this.coDispatchersProvider = coDispatchersProvider;
        this.productRepositoryProvider = productRepositoryProvider;
        this.cartPriceRequestHandlerProvider = cartPriceRequestHandlerProvider;
        this.cartContextStorageProvider = cartContextStorageProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
    }

    public static ProductVoucherViewModel_Factory create(Provider<CoDispatchers> coDispatchersProvider, Provider<ProductRepository> productRepositoryProvider, Provider<CartPriceRequestHandler> cartPriceRequestHandlerProvider, Provider<CartContextStorage> cartContextStorageProvider, Provider<MobileShopSession> mobileShopSessionProvider) {
        return new ProductVoucherViewModel_Factory(coDispatchersProvider, productRepositoryProvider, cartPriceRequestHandlerProvider, cartContextStorageProvider, mobileShopSessionProvider);
    }

    public static ProductVoucherViewModel newInstance(CoDispatchers coDispatchers, ProductRepository productRepository, CartPriceRequestHandler cartPriceRequestHandler, CartContextStorage cartContextStorage, MobileShopSession mobileShopSession) {
        return new ProductVoucherViewModel(coDispatchers, productRepository, cartPriceRequestHandler, cartContextStorage, mobileShopSession);
    }

    /**
     * Each call resolves every provider anew and constructs a fresh view model, so any sharing
     * depends on how the providers themselves are bound.
     */
    @Override
    public ProductVoucherViewModel get() {
        return newInstance(this.coDispatchersProvider.get(), this.productRepositoryProvider.get(), this.cartPriceRequestHandlerProvider.get(), this.cartContextStorageProvider.get(), this.mobileShopSessionProvider.get());
    }
}
