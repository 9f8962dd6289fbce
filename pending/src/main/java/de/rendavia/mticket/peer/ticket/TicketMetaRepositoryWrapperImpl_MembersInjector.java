package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;

import haf.jz5;
import haf.nc7;

/**
 * Assigns the repository and dispatcher fields of an already constructed
 * TicketMetaRepositoryWrapperImpl. Because the fields are written directly, they must stay visible
 * to this package.
 */
public final class TicketMetaRepositoryWrapperImpl_MembersInjector implements jz5<TicketMetaRepositoryWrapperImpl> {
    private final nc7<CoDispatchers> coDispatchersProvider;
    private final nc7<TicketMetaRepository> ticketMetaRepositoryProvider;

    public TicketMetaRepositoryWrapperImpl_MembersInjector(nc7<TicketMetaRepository> ticketMetaRepositoryProvider, nc7<CoDispatchers> coDispatchersProvider) {
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    @Override
    public void injectMembers(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl) {
        // The repository is set before the dispatchers. Each provider is asked once per
        // injectMembers call.
        injectTicketMetaRepository(ticketMetaRepositoryWrapperImpl, this.ticketMetaRepositoryProvider.get());
        injectCoDispatchers(ticketMetaRepositoryWrapperImpl, this.coDispatchersProvider.get());
    }

    /**
     * The repository provider comes first here and in the constructor, although the fields are
     * declared in the reverse order.
     */
    public static jz5<TicketMetaRepositoryWrapperImpl> create(nc7<TicketMetaRepository> ticketMetaRepositoryProvider, nc7<CoDispatchers> coDispatchersProvider) {
        return new TicketMetaRepositoryWrapperImpl_MembersInjector(ticketMetaRepositoryProvider, coDispatchersProvider);
    }

    public static void injectTicketMetaRepository(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl, TicketMetaRepository ticketMetaRepository) {
        ticketMetaRepositoryWrapperImpl.ticketMetaRepository = ticketMetaRepository;
    }

    public static void injectCoDispatchers(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl, CoDispatchers coDispatchers) {
        ticketMetaRepositoryWrapperImpl.coDispatchers = coDispatchers;
    }
}
