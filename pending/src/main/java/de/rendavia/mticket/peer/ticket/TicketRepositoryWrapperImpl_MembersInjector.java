package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Writes the ticketRepository and coDispatchers fields of an existing TicketRepositoryWrapperImpl.
 * Direct assignment requires these fields to be visible to this package.
 */
public final class TicketRepositoryWrapperImpl_MembersInjector implements jz5<TicketRepositoryWrapperImpl> {
    private final nc7<CoDispatchers> coDispatchersProvider;
    private final nc7<TicketRepository> ticketRepositoryProvider;

    public TicketRepositoryWrapperImpl_MembersInjector(nc7<TicketRepository> ticketRepositoryProvider, nc7<CoDispatchers> coDispatchersProvider) {
        this.ticketRepositoryProvider = ticketRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    @Override
    public void injectMembers(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl) {
        // The repository is injected before the dispatchers. Each provider is asked once per
        // injectMembers call.
        injectTicketRepository(ticketRepositoryWrapperImpl, this.ticketRepositoryProvider.get());
        injectCoDispatchers(ticketRepositoryWrapperImpl, this.coDispatchersProvider.get());
    }

    /**
     * Parameter order matches the constructor, with the repository provider first.
     */
    public static jz5<TicketRepositoryWrapperImpl> create(nc7<TicketRepository> ticketRepositoryProvider, nc7<CoDispatchers> coDispatchersProvider) {
        return new TicketRepositoryWrapperImpl_MembersInjector(ticketRepositoryProvider, coDispatchersProvider);
    }

    public static void injectTicketRepository(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl, TicketRepository ticketRepository) {
        ticketRepositoryWrapperImpl.ticketRepository = ticketRepository;
    }

    public static void injectCoDispatchers(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl, CoDispatchers coDispatchers) {
        ticketRepositoryWrapperImpl.coDispatchers = coDispatchers;
    }
}
