package de.rendavia.mticket.services.widget;

import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import haf.jz5;
import haf.nc7;

/**
 * Sets the three fields of a ProductsWidgetUpdateWorker created elsewhere. The constructor takes
 * favorite, top seller, prefs, which is not the field order; callers must keep to the constructor
 * order.
 */
public final class ProductsWidgetUpdateWorker_MembersInjector implements jz5<ProductsWidgetUpdateWorker> {
    private final nc7<FavoriteRepository> mFavoriteRepositoryProvider;
    private final nc7<SharedPrefsWrapper> sharedPrefsProvider;
    private final nc7<TopSellerRepository> mTopSellerRepositoryProvider;

    public ProductsWidgetUpdateWorker_MembersInjector(nc7<FavoriteRepository> favoriteRepositoryProvider, nc7<TopSellerRepository> topSellerRepositoryProvider, nc7<SharedPrefsWrapper> sharedPrefsProvider) {
        this.mFavoriteRepositoryProvider = favoriteRepositoryProvider;
        this.mTopSellerRepositoryProvider = topSellerRepositoryProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static jz5<ProductsWidgetUpdateWorker> create(nc7<FavoriteRepository> favoriteRepositoryProvider, nc7<TopSellerRepository> topSellerRepositoryProvider, nc7<SharedPrefsWrapper> sharedPrefsProvider) {
        return new ProductsWidgetUpdateWorker_MembersInjector(favoriteRepositoryProvider, topSellerRepositoryProvider, sharedPrefsProvider);
    }

    /**
     * The static inject methods write the worker's fields directly, so those fields cannot be
     * private.
     */
    public static void injectMFavoriteRepository(ProductsWidgetUpdateWorker productsWidgetUpdateWorker, FavoriteRepository favoriteRepository) {
        productsWidgetUpdateWorker.mFavoriteRepository = favoriteRepository;
    }

    public static void injectMTopSellerRepository(ProductsWidgetUpdateWorker productsWidgetUpdateWorker, TopSellerRepository topSellerRepository) {
        productsWidgetUpdateWorker.mTopSellerRepository = topSellerRepository;
    }

    public static void injectSharedPrefs(ProductsWidgetUpdateWorker productsWidgetUpdateWorker, SharedPrefsWrapper sharedPrefsWrapper) {
        productsWidgetUpdateWorker.sharedPrefs = sharedPrefsWrapper;
    }

    @Override
    public void injectMembers(ProductsWidgetUpdateWorker productsWidgetUpdateWorker) {
        // Each call pulls a fresh value from every provider. The fixed order is favorite, top
        // seller, then prefs.
        injectMFavoriteRepository(productsWidgetUpdateWorker, this.mFavoriteRepositoryProvider.get());
        injectMTopSellerRepository(productsWidgetUpdateWorker, this.mTopSellerRepositoryProvider.get());
        injectSharedPrefs(productsWidgetUpdateWorker, this.sharedPrefsProvider.get());
    }
}
