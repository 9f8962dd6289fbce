/*
 * Implements the assisted TicketListViewModelFactory by forwarding create(tabId) to
 * TicketListViewModel_Factory.get(tabId); the static create wraps one instance in an
 * InstanceFactory so it can be injected as a Provider.
 */
package de.rendavia.mticket.fragment.ticketlist;

import dagger.internal.Provider;
import dagger.internal.InstanceFactory;

public final class TicketViewModelModule_TicketListViewModelFactory_Impl implements TicketViewModelModule.TicketListViewModelFactory {
  private final TicketListViewModel_Factory delegateFactory;

  public TicketViewModelModule_TicketListViewModelFactory_Impl(
      TicketListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketListViewModel create(TicketListTabId tabId) {
    return delegateFactory.get(tabId);
  }

  public static Provider<TicketViewModelModule.TicketListViewModelFactory> create(
      TicketListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TicketViewModelModule_TicketListViewModelFactory_Impl(delegateFactory));
  }
}
