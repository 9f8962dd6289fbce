/*
 * Supplies TicketUserRepositoryWrapperImpl to dagger by combining a TicketUserRepository with
 * CoDispatchers. create just stores both providers. get resolves them on each call and forwards
 * them to newInstance, so every call yields a new wrapper.
 */
package de.rendavia.mticket.model.ticketuser;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TicketUserRepositoryWrapperImpl_Factory implements Factory<TicketUserRepositoryWrapperImpl> {
  private final Provider<TicketUserRepository> ticketUserRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public TicketUserRepositoryWrapperImpl_Factory(
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public TicketUserRepositoryWrapperImpl get() {
    return newInstance(ticketUserRepositoryProvider.get(), coDispatchersProvider.get());
  }

  public static TicketUserRepositoryWrapperImpl_Factory create(
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new TicketUserRepositoryWrapperImpl_Factory(ticketUserRepositoryProvider, coDispatchersProvider);
  }

  /**
   * Static path for callers that already hold both dependencies; the argument order matches the
   * wrapper constructor.
   */
  public static TicketUserRepositoryWrapperImpl newInstance(
      TicketUserRepository ticketUserRepository, CoDispatchers coDispatchers) {
    return new TicketUserRepositoryWrapperImpl(ticketUserRepository, coDispatchers);
  }
}
