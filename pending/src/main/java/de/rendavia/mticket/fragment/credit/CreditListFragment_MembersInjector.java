package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Sets the injected field on a CreditListFragment that already exists. It never creates the
 * fragment.
 */
public final class CreditListFragment_MembersInjector implements jz5<CreditListFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  public CreditListFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static jz5<CreditListFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new CreditListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreditListFragment instance) {
    // Takes one value from the source for each fragment injected.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so that field must stay visible to this package.
   */
  public static void injectViewModelFactoryProvider(CreditListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
