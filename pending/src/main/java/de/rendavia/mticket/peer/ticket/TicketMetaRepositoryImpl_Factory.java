package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;
import de.rendavia.mticket.utils.TimeProvider;

import haf.nc7;
import haf.x82;

/**
 * Builds a TicketMetaRepositoryImpl from three providers. Every get() call asks each provider once
 * and constructs a new instance.
 */
public final class TicketMetaRepositoryImpl_Factory implements x82<TicketMetaRepositoryImpl> {
    private final nc7<TicketMetaDao> daoProvider;
    private final nc7<CoDispatchers> coDispatchersProvider;
    private final nc7<TimeProvider> timeProvider;

    public TicketMetaRepositoryImpl_Factory(nc7<TicketMetaDao> daoProvider, nc7<CoDispatchers> coDispatchersProvider, nc7<TimeProvider> timeProvider) {
        this.daoProvider = daoProvider;
        this.coDispatchersProvider = coDispatchersProvider;
        this.timeProvider = timeProvider;
    }

    @Override
    public TicketMetaRepositoryImpl get() {
        // Provider order must match the newInstance parameters: dao, then dispatchers, then time
        // provider.
        return newInstance(this.daoProvider.get(), this.coDispatchersProvider.get(), this.timeProvider.get());
    }

    public static TicketMetaRepositoryImpl_Factory create(nc7<TicketMetaDao> daoProvider, nc7<CoDispatchers> coDispatchersProvider, nc7<TimeProvider> timeProvider) {
        return new TicketMetaRepositoryImpl_Factory(daoProvider, coDispatchersProvider, timeProvider);
    }

    /**
     * Constructs the repository directly when the caller already holds the three dependencies.
     */
    public static TicketMetaRepositoryImpl newInstance(TicketMetaDao ticketMetaDao, CoDispatchers coDispatchers, TimeProvider timeProvider) {
        return new TicketMetaRepositoryImpl(ticketMetaDao, coDispatchers, timeProvider);
    }
}
