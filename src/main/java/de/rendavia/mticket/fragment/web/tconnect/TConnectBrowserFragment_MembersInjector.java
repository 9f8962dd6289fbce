/*
 * Injects a MobileShopViewModelFactory into a TConnectBrowserFragment. The provider given to
 * create or to the constructor is kept, and each injectMembers call takes a factory from it and
 * writes it into the fragment's viewModelFactoryProvider field.
 */
package de.rendavia.mticket.fragment.web.tconnect;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TConnectBrowserFragment_MembersInjector
        implements MembersInjector<TConnectBrowserFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public TConnectBrowserFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TConnectBrowserFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new TConnectBrowserFragment_MembersInjector(viewModelFactoryProvider);
  }

  public static void injectViewModelFactoryProvider(TConnectBrowserFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TConnectBrowserFragment instance) {
    // The provider is asked on every injection, so whether fragments share one factory depends on
    // that provider's scope.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }
}
