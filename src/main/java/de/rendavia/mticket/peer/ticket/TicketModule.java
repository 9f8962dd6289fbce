/*
 * For each of the four ticket repository interfaces, declares a method that accepts the
 * implementation class and returns it as that interface type.
 */
package de.rendavia.mticket.peer.ticket;

public interface TicketModule {
    TicketMetaRepository ticketMetaRepository(TicketMetaRepositoryImpl ticketMetaRepositoryImpl);

    TicketMetaRepositoryWrapper ticketMetaRepositoryWrapper(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl);

    TicketRepository ticketRepository(TicketRepositoryImpl ticketRepositoryImpl);

    TicketRepositoryWrapper ticketRepositoryWrapper(TicketRepositoryWrapperImpl ticketRepositoryWrapperImpl);
}
