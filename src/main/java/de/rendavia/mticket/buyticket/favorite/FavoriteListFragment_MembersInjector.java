/*
 * Fills the injected fields of FavoriteListFragment from two providers of
 * MobileShopViewModelFactory, one for the field inherited from BaseCartFragment and one for the
 * field declared in FavoriteListFragment itself.
 */
package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FavoriteListFragment_MembersInjector implements MembersInjector<FavoriteListFragment> {
  /**
   * Provider for the factory stored in the BaseCartFragment part of the instance.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Provider for the factory stored in FavoriteListFragment's own viewModelFactoryProvider field.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  public FavoriteListFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
  }

  public static MembersInjector<FavoriteListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    return new FavoriteListFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2);
  }

  @Override
  public void injectMembers(FavoriteListFragment instance) {
    // The base-class field is filled first, then the subclass field. Each provider is asked
    // separately, so the two fields hold whatever instance each provider returns.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
  }

  public static void injectViewModelFactoryProvider(FavoriteListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    // Writes the public field directly, which is why that field cannot be private.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
