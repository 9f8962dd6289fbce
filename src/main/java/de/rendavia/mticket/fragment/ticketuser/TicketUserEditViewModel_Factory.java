/*
 * Lets Dagger build TicketUserEditViewModel from a ticket-user repository and coroutine
 * dispatchers. Both providers are stored at construction, and get() asks each for a value and
 * passes them to newInstance, which calls the view model's constructor. create wraps the providers
 * in a factory, and newInstance also allows construction from plain values without any provider.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.model.ticketuser.TicketUserRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class TicketUserEditViewModel_Factory implements Factory<TicketUserEditViewModel> {
  private final Provider<TicketUserRepository> ticketUserRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public TicketUserEditViewModel_Factory(
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public TicketUserEditViewModel get() {
    // Every call builds a new view model; keeping one instance per fragment is left to
    // ViewModelProvider.
    return newInstance(ticketUserRepositoryProvider.get(), coDispatchersProvider.get());
  }

  public static TicketUserEditViewModel_Factory create(
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new TicketUserEditViewModel_Factory(ticketUserRepositoryProvider, coDispatchersProvider);
  }

  public static TicketUserEditViewModel newInstance(TicketUserRepository ticketUserRepository,
      CoDispatchers coDispatchers) {
    return new TicketUserEditViewModel(ticketUserRepository, coDispatchers);
  }
}
