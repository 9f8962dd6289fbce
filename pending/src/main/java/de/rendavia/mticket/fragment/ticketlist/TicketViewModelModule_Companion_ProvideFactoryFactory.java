package de.rendavia.mticket.fragment.ticketlist;

import androidx.lifecycle.w;

import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Provides the view-model factory for a ticket list tab from an assisted factory and a tab id.
 */
public final class TicketViewModelModule_Companion_ProvideFactoryFactory implements x82<w.b> {
  private final nc7<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider;

  private final nc7<TicketListTabId> tabIdProvider;

  public TicketViewModelModule_Companion_ProvideFactoryFactory(
      nc7<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider,
      nc7<TicketListTabId> tabIdProvider) {
    this.assistedFactoryProvider = assistedFactoryProvider;
    this.tabIdProvider = tabIdProvider;
  }

  @Override
  public w.b get() {
    // Both providers are queried on every get(), so each call builds a factory from their current
    // values.
    return provideFactory(assistedFactoryProvider.get(), tabIdProvider.get());
  }

  public static TicketViewModelModule_Companion_ProvideFactoryFactory create(
      nc7<TicketViewModelModule.TicketListViewModelFactory> assistedFactoryProvider,
      nc7<TicketListTabId> tabIdProvider) {
    return new TicketViewModelModule_Companion_ProvideFactoryFactory(assistedFactoryProvider, tabIdProvider);
  }

  public static w.b provideFactory(
      TicketViewModelModule.TicketListViewModelFactory assistedFactory,
      TicketListTabId tabId) {
    w.b factory = TicketViewModelModule.Companion_2.provideFactory(assistedFactory, tabId);
    uo9.a(factory);
    return factory;
  }
}
