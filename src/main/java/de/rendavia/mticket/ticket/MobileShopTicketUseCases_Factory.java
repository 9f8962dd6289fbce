/*
 * Builds MobileShopTicketUseCases from a TicketRepository, a TicketMetaRepository and an Android
 * Context, each obtained through its own provider. get() pulls one value from each provider in
 * that order and passes them to newInstance, which calls the use-case constructor, so every call
 * produces a new object. create() only stores the providers and performs no lookups.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;

import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class MobileShopTicketUseCases_Factory implements Factory<MobileShopTicketUseCases> {
  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<Context> contextProvider;

  public MobileShopTicketUseCases_Factory(
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<Context> contextProvider) {
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileShopTicketUseCases get() {
    // If any provider throws, the providers after it are not queried and no use-case object is
    // created.
    return newInstance(ticketRepositoryProvider.get(), ticketMetaRepositoryProvider.get(), contextProvider.get());
  }

  public static MobileShopTicketUseCases_Factory create(
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<Context> contextProvider) {
    return new MobileShopTicketUseCases_Factory(ticketRepositoryProvider, ticketMetaRepositoryProvider, contextProvider);
  }

  /**
   * This lets a caller pass ready-made repositories and a Context directly, bypassing the
   * providers. Nothing is null-checked on the way to the constructor.
   */
  public static MobileShopTicketUseCases newInstance(TicketRepository ticketRepository,
      TicketMetaRepository ticketMetaRepository, Context context) {
    return new MobileShopTicketUseCases(ticketRepository, ticketMetaRepository, context);
  }
}
