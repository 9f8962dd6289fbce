package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Sets the view model factory on a fragment. The provider is asked anew on every injection.
 */
public final class TicketUserEditFragment_MembersInjector implements jz5<TicketUserEditFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  public TicketUserEditFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static jz5<TicketUserEditFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new TicketUserEditFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TicketUserEditFragment instance) {
    // Fails on a fragment that was never handed to injectMembers, since the field stays null.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(TicketUserEditFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
