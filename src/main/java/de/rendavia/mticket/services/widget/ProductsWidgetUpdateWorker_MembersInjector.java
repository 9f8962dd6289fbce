/*
 * Injects a product widget update worker's dependencies by writing its three fields directly.
 * create wraps the providers of a favorites repository, a top-seller repository and a
 * shared-preferences wrapper. injectMembers then resolves each provider and hands the instance to
 * the matching static setter. The setters can also be called one at a time with ready instances.
 */
package de.rendavia.mticket.services.widget;

import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductsWidgetUpdateWorker_MembersInjector implements MembersInjector<ProductsWidgetUpdateWorker> {
    private final Provider<FavoriteRepository> mFavoriteRepositoryProvider;
    private final Provider<SharedPrefsWrapper> sharedPrefsProvider;
    private final Provider<TopSellerRepository> mTopSellerRepositoryProvider;

    /**
     * The parameters come in the order favorites, top seller, prefs, which differs from the field
     * declaration order, so callers must follow this signature rather than the field list.
     */
    public ProductsWidgetUpdateWorker_MembersInjector(Provider<FavoriteRepository> favoriteRepositoryProvider, Provider<TopSellerRepository> topSellerRepositoryProvider, Provider<SharedPrefsWrapper> sharedPrefsProvider) {
        this.mFavoriteRepositoryProvider = favoriteRepositoryProvider;
        this.mTopSellerRepositoryProvider = topSellerRepositoryProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static MembersInjector<ProductsWidgetUpdateWorker> create(Provider<FavoriteRepository> favoriteRepositoryProvider, Provider<TopSellerRepository> topSellerRepositoryProvider, Provider<SharedPrefsWrapper> sharedPrefsProvider) {
        return new ProductsWidgetUpdateWorker_MembersInjector(favoriteRepositoryProvider, topSellerRepositoryProvider, sharedPrefsProvider);
    }

    /**
     * Assigns the worker field directly, so the field must be visible from this package, and any
     * earlier value is overwritten.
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

    /**
     * Calls get() on each provider at injection time, in the order favorites, top seller, prefs,
     * so every injectMembers call fetches fresh instances from whatever scope the providers use.
     */
    @Override
    public void injectMembers(ProductsWidgetUpdateWorker productsWidgetUpdateWorker) {
        injectMFavoriteRepository(productsWidgetUpdateWorker, this.mFavoriteRepositoryProvider.get());
        injectMTopSellerRepository(productsWidgetUpdateWorker, this.mTopSellerRepositoryProvider.get());
        injectSharedPrefs(productsWidgetUpdateWorker, this.sharedPrefsProvider.get());
    }
}
