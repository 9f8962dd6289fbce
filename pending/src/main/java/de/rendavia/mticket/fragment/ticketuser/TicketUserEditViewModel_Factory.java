package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.model.ticketuser.TicketUserRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.nc7;
import haf.x82;

/**
 * Builds TicketUserEditViewModel from a repository and dispatchers, each taken from its provider.
 */
public final class TicketUserEditViewModel_Factory implements x82<TicketUserEditViewModel> {
  private final nc7<TicketUserRepository> ticketUserRepositoryProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public TicketUserEditViewModel_Factory(
      nc7<TicketUserRepository> ticketUserRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public TicketUserEditViewModel get() {
    // Every call asks both providers and returns a new view model. No instance is cached here.
    return newInstance(ticketUserRepositoryProvider.get(), coDispatchersProvider.get());
  }

  public static TicketUserEditViewModel_Factory create(
      nc7<TicketUserRepository> ticketUserRepositoryProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new TicketUserEditViewModel_Factory(ticketUserRepositoryProvider, coDispatchersProvider);
  }

  /**
   * Lets callers build the view model directly when they already hold both dependencies.
   */
  public static TicketUserEditViewModel newInstance(TicketUserRepository ticketUserRepository,
      CoDispatchers coDispatchers) {
    return new TicketUserEditViewModel(ticketUserRepository, coDispatchers);
  }
}
