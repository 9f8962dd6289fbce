/*
 * Lets Dagger set the fragment's view-model factory field. The provider is held from construction
 * and asked for a value each time injectMembers runs; the static setter writes the package-visible
 * field directly, which is why the fragment does not declare it private.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketUserEditFragment_MembersInjector implements MembersInjector<TicketUserEditFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public TicketUserEditFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TicketUserEditFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new TicketUserEditFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TicketUserEditFragment instance) {
    // Each injection takes whatever the provider returns now, so one injector can serve several
    // fragment instances.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(TicketUserEditFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
