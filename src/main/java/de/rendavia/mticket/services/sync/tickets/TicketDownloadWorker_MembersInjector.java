/*
 * Fills the five dependency fields of a TicketDownloadWorker from providers. The constructor, or
 * create, keeps one provider per dependency. injectMembers then asks each provider for a value and
 * passes it to the matching static inject method, which assigns the field directly. The static
 * methods also work alone to set a single field. Values are fetched anew on every injectMembers
 * call, so whether workers share an instance depends on how each provider is scoped.
 */
package de.rendavia.mticket.services.sync.tickets;

import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;
import haf.TicketRequestHandler;

public final class TicketDownloadWorker_MembersInjector implements MembersInjector<TicketDownloadWorker> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<TicketDownloadStateReceiver> ticketDownloadStateReceiverProvider;

  private final Provider<TicketRequestHandler> ticketRequestHandlerProvider;

  /**
   * Providers are stored without null checks, so a null provider only fails, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  public TicketDownloadWorker_MembersInjector(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<TicketDownloadStateReceiver> ticketDownloadStateReceiverProvider,
      Provider<TicketRequestHandler> ticketRequestHandlerProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.ticketDownloadStateReceiverProvider = ticketDownloadStateReceiverProvider;
    this.ticketRequestHandlerProvider = ticketRequestHandlerProvider;
  }

  public static MembersInjector<TicketDownloadWorker> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<TicketDownloadStateReceiver> ticketDownloadStateReceiverProvider,
      Provider<TicketRequestHandler> ticketRequestHandlerProvider) {
    return new TicketDownloadWorker_MembersInjector(coDispatchersProvider, ticketMetaRepositoryProvider, ticketRepositoryProvider, ticketDownloadStateReceiverProvider, ticketRequestHandlerProvider);
  }

  @Override
  public void injectMembers(TicketDownloadWorker instance) {
    // The order is fixed and each call writes its own field, so reordering changes only when each
    // provider's get runs; a provider that throws leaves the later fields unset.
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectTicketMetaRepository(instance, ticketMetaRepositoryProvider.get());
    injectTicketRepository(instance, ticketRepositoryProvider.get());
    injectTicketDownloadStateReceiver(instance, ticketDownloadStateReceiverProvider.get());
    injectTicketRequestHandler(instance, ticketRequestHandlerProvider.get());
  }

  public static void injectCoDispatchers(TicketDownloadWorker instance, CoDispatchers coDispatchers) {
    // The direct field write means coDispatchers must stay visible to this package in
    // TicketDownloadWorker; the value is not checked, so a null is stored as is.
    instance.coDispatchers = coDispatchers;
  }

  public static void injectTicketMetaRepository(TicketDownloadWorker instance,
      TicketMetaRepository ticketMetaRepository) {
    instance.ticketMetaRepository = ticketMetaRepository;
  }

  public static void injectTicketRepository(TicketDownloadWorker instance,
      TicketRepository ticketRepository) {
    instance.ticketRepository = ticketRepository;
  }

  public static void injectTicketDownloadStateReceiver(TicketDownloadWorker instance,
      TicketDownloadStateReceiver ticketDownloadStateReceiver) {
    // Whatever implementation the provider supplies for the interface is the one the worker sees
    // here.
    instance.ticketDownloadStateReceiver = ticketDownloadStateReceiver;
  }

  public static void injectTicketRequestHandler(TicketDownloadWorker instance,
      TicketRequestHandler ticketRequestHandler) {
    instance.ticketRequestHandler = ticketRequestHandler;
  }
}
