/*
 * Dagger members injector for TicketRepositoryWrapperImpl: it sets the ticket repository and the
 * coroutine dispatchers on an instance that already exists. injectMembers takes one value from
 * each provider and passes it to a static setter. The setter assigns the field directly, so the
 * target fields need package or wider visibility.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketRepositoryWrapperImpl_MembersInjector implements MembersInjector<TicketRepositoryWrapperImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<TicketRepository> ticketRepositoryProvider;

    /**
     * The repository provider comes first in the parameters, even though the dispatchers field is
     * declared first.
     */
    public TicketRepositoryWrapperImpl_MembersInjector(Provider<TicketRepository> ticketRepositoryProvider, Provider<CoDispatchers> coDispatchersProvider) {
        this.ticketRepositoryProvider = ticketRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    @Override
    public void injectMembers(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl) {
        // Order is repository, then dispatchers, with a fresh provider lookup for each injected
        // instance.
        injectTicketRepository(ticketRepositoryWrapperImpl, this.ticketRepositoryProvider.get());
        injectCoDispatchers(ticketRepositoryWrapperImpl, this.coDispatchersProvider.get());
    }

    public static MembersInjector<TicketRepositoryWrapperImpl> create(Provider<TicketRepository> ticketRepositoryProvider, Provider<CoDispatchers> coDispatchersProvider) {
        return new TicketRepositoryWrapperImpl_MembersInjector(ticketRepositoryProvider, coDispatchersProvider);
    }

    /**
     * Static, so callers can assign the field without holding a provider.
     */
    public static void injectTicketRepository(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl, TicketRepository ticketRepository) {
        ticketRepositoryWrapperImpl.ticketRepository = ticketRepository;
    }

    public static void injectCoDispatchers(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl, CoDispatchers coDispatchers) {
        ticketRepositoryWrapperImpl.coDispatchers = coDispatchers;
    }
}
