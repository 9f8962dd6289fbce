/*
 * Injects dependencies into an ExternalProductFragment for Dagger. injectMembers first assigns a
 * view-model factory through BaseCartFragment's injector, then assigns one again through this
 * class's own static setter, and finally sets the FavoriteManager.Factory. Each of the three
 * fields is fed by its own provider and fetched with a separate get call.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ExternalProductFragment_MembersInjector implements MembersInjector<ExternalProductFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Second provider of the same type; it feeds this class's injectViewModelFactoryProvider rather
   * than the BaseCartFragment injector.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider;

  public ExternalProductFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.favoriteManagerFactoryProvider = favoriteManagerFactoryProvider;
  }

  public static MembersInjector<ExternalProductFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<FavoriteManager.Factory> favoriteManagerFactoryProvider) {
    return new ExternalProductFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, favoriteManagerFactoryProvider);
  }

  @Override
  public void injectMembers(ExternalProductFragment instance) {
    // Superclass injection runs first, so the assignment made by this class's own setter on the
    // next line is written last.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectFavoriteManagerFactory(instance, favoriteManagerFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(ExternalProductFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static void injectFavoriteManagerFactory(ExternalProductFragment instance,
      FavoriteManager.Factory favoriteManagerFactory) {
    instance.favoriteManagerFactory = favoriteManagerFactory;
  }
}
