/*
 * Injects the view-model factory into a SeasonTicketListFragment for Dagger. The provider given to
 * the constructor or create is queried on every injectMembers call. The result is written into the
 * fragment's field by the static injectViewModelFactoryProvider, which can also be used on its
 * own.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SeasonTicketListFragment_MembersInjector implements MembersInjector<SeasonTicketListFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public SeasonTicketListFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SeasonTicketListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new SeasonTicketListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SeasonTicketListFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(SeasonTicketListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    // Direct field write, so the field must be visible to this package.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
