/*
 * Sets the view model factory field on a CreditListFragment, taking a new value from its Provider
 * on each injectMembers call. The static inject method only assigns the field, so it can also be
 * called with a value already at hand.
 */
package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CreditListFragment_MembersInjector implements MembersInjector<CreditListFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public CreditListFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CreditListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new CreditListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreditListFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(CreditListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    // Assigns the field directly, so it must be visible from this package.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
