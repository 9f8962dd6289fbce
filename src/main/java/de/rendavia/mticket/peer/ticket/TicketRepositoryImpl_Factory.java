/*
 * Dagger factory for TicketRepositoryImpl. It needs the ticket DAO and the meta repository
 * interface, not a concrete meta implementation. get resolves both providers and delegates to
 * newInstance; create only wraps the providers.
 */
package de.rendavia.mticket.peer.ticket;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class TicketRepositoryImpl_Factory implements Factory<TicketRepositoryImpl> {
    private final Provider<TicketDao> daoProvider;
    private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

    public TicketRepositoryImpl_Factory(Provider<TicketDao> daoProvider, Provider<TicketMetaRepository> ticketMetaRepositoryProvider) {
        this.daoProvider = daoProvider;
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    }

    @Override
    public TicketRepositoryImpl get() {
        // Each call resolves the providers again and returns a new repository instance.
        return newInstance(this.daoProvider.get(), this.ticketMetaRepositoryProvider.get());
    }

    public static TicketRepositoryImpl_Factory create(Provider<TicketDao> daoProvider, Provider<TicketMetaRepository> ticketMetaRepositoryProvider) {
        return new TicketRepositoryImpl_Factory(daoProvider, ticketMetaRepositoryProvider);
    }

    public static TicketRepositoryImpl newInstance(TicketDao ticketDao, TicketMetaRepository ticketMetaRepository) {
        return new TicketRepositoryImpl(ticketDao, ticketMetaRepository);
    }
}
