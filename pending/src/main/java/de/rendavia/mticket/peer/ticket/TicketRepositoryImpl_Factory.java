package de.rendavia.mticket.peer.ticket;

import haf.nc7;
import haf.x82;

/**
 * Builds a TicketRepositoryImpl from a dao provider and a TicketMetaRepository provider. Every
 * get() call constructs a new instance.
 */
public final class TicketRepositoryImpl_Factory implements x82<TicketRepositoryImpl> {
    private final nc7<TicketDao> daoProvider;
    private final nc7<TicketMetaRepository> ticketMetaRepositoryProvider;

    public TicketRepositoryImpl_Factory(nc7<TicketDao> daoProvider, nc7<TicketMetaRepository> ticketMetaRepositoryProvider) {
        this.daoProvider = daoProvider;
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    }

    @Override
    public TicketRepositoryImpl get() {
        // The dao comes first, then the meta repository, matching newInstance and the constructor.
        return newInstance(this.daoProvider.get(), this.ticketMetaRepositoryProvider.get());
    }

    public static TicketRepositoryImpl_Factory create(nc7<TicketDao> daoProvider, nc7<TicketMetaRepository> ticketMetaRepositoryProvider) {
        return new TicketRepositoryImpl_Factory(daoProvider, ticketMetaRepositoryProvider);
    }

    public static TicketRepositoryImpl newInstance(TicketDao ticketDao, TicketMetaRepository ticketMetaRepository) {
        return new TicketRepositoryImpl(ticketDao, ticketMetaRepository);
    }
}
