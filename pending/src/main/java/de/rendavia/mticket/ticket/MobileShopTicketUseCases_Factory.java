package de.rendavia.mticket.ticket;

import android.content.Context;

import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;

import haf.nc7;
import haf.x82;

/**
 * Builds MobileShopTicketUseCases from the ticket repository, the ticket-meta repository and an
 * Android Context. Nothing is cached here.
 */
public final class MobileShopTicketUseCases_Factory implements x82<MobileShopTicketUseCases> {
  private final nc7<TicketRepository> ticketRepositoryProvider;

  private final nc7<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final nc7<Context> contextProvider;

  public MobileShopTicketUseCases_Factory(
      nc7<TicketRepository> ticketRepositoryProvider,
      nc7<TicketMetaRepository> ticketMetaRepositoryProvider,
      nc7<Context> contextProvider) {
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileShopTicketUseCases get() {
    // Values are resolved in constructor parameter order: ticket repository, then meta repository,
    // then context.
    return newInstance(ticketRepositoryProvider.get(), ticketMetaRepositoryProvider.get(), contextProvider.get());
  }

  public static MobileShopTicketUseCases_Factory create(
      nc7<TicketRepository> ticketRepositoryProvider,
      nc7<TicketMetaRepository> ticketMetaRepositoryProvider,
      nc7<Context> contextProvider) {
    return new MobileShopTicketUseCases_Factory(ticketRepositoryProvider, ticketMetaRepositoryProvider, contextProvider);
  }

  /**
   * Direct construction path for callers that already hold the three resolved values.
   */
  public static MobileShopTicketUseCases newInstance(TicketRepository ticketRepository,
      TicketMetaRepository ticketMetaRepository, Context context) {
    return new MobileShopTicketUseCases(ticketRepository, ticketMetaRepository, context);
  }
}
