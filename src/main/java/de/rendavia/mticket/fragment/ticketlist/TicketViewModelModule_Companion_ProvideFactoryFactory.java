/*
 * Dagger factory producing the ticket list's ViewModelProvider.Factory: each get() reads the
 * assisted TicketListViewModelFactory and the TicketListTabId from their providers and hands both
 * to TicketViewModelModule.Companion.provideFactory.
 */
package de.rendavia.mticket.fragment.ticketlist;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class TicketViewModelModule_Companion_ProvideFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final Provider<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider;

  private final Provider<TicketListTabId> tabIdProvider;

  public TicketViewModelModule_Companion_ProvideFactoryFactory(
      Provider<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider,
      Provider<TicketListTabId> tabIdProvider) {
    this.assistedFactoryProvider = assistedFactoryProvider;
    this.tabIdProvider = tabIdProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideFactory(assistedFactoryProvider.get(), tabIdProvider.get());
  }

  public static TicketViewModelModule_Companion_ProvideFactoryFactory create(
      Provider<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider,
      Provider<TicketListTabId> tabIdProvider) {
    return new TicketViewModelModule_Companion_ProvideFactoryFactory(assistedFactoryProvider, tabIdProvider);
  }

  public static ViewModelProvider.Factory provideFactory(
      TicketViewModelModule.TicketListViewModelFactory assistedFactory,
      TicketListTabId tabId) {
    ViewModelProvider.Factory factory = TicketViewModelModule.Companion.provideFactory(assistedFactory, tabId);
    // Throws if the module method returned null, so callers never receive a null factory.
    Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }
}
