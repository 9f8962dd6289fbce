/*
 * Fills the injected fields of a ProductFragment from five Dagger providers. The constructor or
 * create captures the providers, and injectMembers calls get() on each one when injection runs and
 * writes the result into the fragment. The view-model factory goes through BaseCartFragment's
 * injector because that field belongs to the superclass. Each static inject method assigns one
 * field and can be called on its own.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductFragment_MembersInjector implements MembersInjector<ProductFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call obtains its dependencies at
   * that moment, as the providers' scoping allows.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  public ProductFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.favoriteManagerFactoryProvider = favoriteManagerFactoryProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.quickCheckoutPaymentRepositoryProvider = quickCheckoutPaymentRepositoryProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
  }

  /**
   * Static entry point that is equivalent to calling the constructor with the same five providers.
   */
  public static MembersInjector<ProductFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<QuickCheckoutPaymentRepository> quickCheckoutPaymentRepositoryProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
    return new ProductFragment_MembersInjector(viewModelFactoryProvider, favoriteManagerFactoryProvider, mobileShopSessionProvider, quickCheckoutPaymentRepositoryProvider, sharedPrefsWrapperProvider);
  }

  public static void injectFavoriteManagerFactory(ProductFragment instance,
      FavoriteManager.Factory favoriteManagerFactory) {
    instance.favoriteManagerFactory = favoriteManagerFactory;
  }

  public static void injectMobileShopSession(ProductFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectQuickCheckoutPaymentRepository(ProductFragment instance,
      QuickCheckoutPaymentRepository quickCheckoutPaymentRepository) {
    instance.quickCheckoutPaymentRepository = quickCheckoutPaymentRepository;
  }

  public static void injectSharedPrefsWrapper(ProductFragment instance,
      SharedPrefsWrapper sharedPrefsWrapper) {
    instance.sharedPrefsWrapper = sharedPrefsWrapper;
  }

  @Override
  public void injectMembers(ProductFragment instance) {
    // The superclass field is set first through the parent injector, and the remaining four fields
    // are this class's own.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectFavoriteManagerFactory(instance, favoriteManagerFactoryProvider.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectQuickCheckoutPaymentRepository(instance, quickCheckoutPaymentRepositoryProvider.get());
    injectSharedPrefsWrapper(instance, sharedPrefsWrapperProvider.get());
  }
}
