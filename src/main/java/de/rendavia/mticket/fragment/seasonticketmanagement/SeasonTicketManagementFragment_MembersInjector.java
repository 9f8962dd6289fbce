/*
 * Injects the view-model factory into a SeasonTicketManagementFragment for Dagger. The provider
 * passed to the constructor or create is asked for a value on each injectMembers call. The value
 * is written into the fragment by the static injectViewModelFactoryProvider, which works without a
 * provider as well.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SeasonTicketManagementFragment_MembersInjector implements MembersInjector<SeasonTicketManagementFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public SeasonTicketManagementFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SeasonTicketManagementFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new SeasonTicketManagementFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SeasonTicketManagementFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(SeasonTicketManagementFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    // Direct field write, so the field must be visible to this package.
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
