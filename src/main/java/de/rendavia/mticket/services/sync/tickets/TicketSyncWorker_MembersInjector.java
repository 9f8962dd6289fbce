/*
 * Fills the nine dependency fields of a TicketSyncWorker from providers. The constructor, or the
 * create method, keeps one provider per dependency without using it. injectMembers later calls get
 * on each provider and hands the value to the matching static inject method, which writes the
 * field on the worker directly. Each static method can also be called on its own to set a single
 * field. Because values are fetched on every injectMembers call, whether two workers share a
 * repository or handler depends on the scope of the provider behind it.
 */
package de.rendavia.mticket.services.sync.tickets;

import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;
import de.rendavia.mticket.peer.trip.TripRepository;
import de.rendavia.mticket.services.resources.ResourceDownloadUseCase;
import de.rendavia.mticket.session.MobileShopSession;

import dagger.MembersInjector;
import dagger.internal.Provider;
import haf.SyncRequestHandler;
import haf.TicketRequestHandler;

public final class TicketSyncWorker_MembersInjector implements MembersInjector<TicketSyncWorker> {
  private final Provider<CreditRepository> creditRepositoryProvider;

  private final Provider<TripRepository> tripRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider;

  private final Provider<SyncRequestHandler> syncRequestHandlerProvider;

  private final Provider<NetworkTimeUtils> mNetworkTimeUtilsProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<TicketRequestHandler> ticketRequestHandlerProvider;

  /**
   * No provider is checked for null here; a null one fails with a NullPointerException only when
   * injectMembers reaches its get call.
   */
  public TicketSyncWorker_MembersInjector(Provider<CreditRepository> creditRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider,
      Provider<SyncRequestHandler> syncRequestHandlerProvider,
      Provider<NetworkTimeUtils> mNetworkTimeUtilsProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<TicketRequestHandler> ticketRequestHandlerProvider) {
    this.creditRepositoryProvider = creditRepositoryProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.resourceDownloadUseCaseProvider = resourceDownloadUseCaseProvider;
    this.syncRequestHandlerProvider = syncRequestHandlerProvider;
    this.mNetworkTimeUtilsProvider = mNetworkTimeUtilsProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.ticketRequestHandlerProvider = ticketRequestHandlerProvider;
  }

  public static MembersInjector<TicketSyncWorker> create(
      Provider<CreditRepository> creditRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ResourceDownloadUseCase> resourceDownloadUseCaseProvider,
      Provider<SyncRequestHandler> syncRequestHandlerProvider,
      Provider<NetworkTimeUtils> mNetworkTimeUtilsProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<TicketRequestHandler> ticketRequestHandlerProvider) {
    // Arguments pass through in constructor parameter order; every parameter has a distinct type,
    // so the compiler rejects a swapped pair.
    return new TicketSyncWorker_MembersInjector(creditRepositoryProvider, tripRepositoryProvider, ticketMetaRepositoryProvider, ticketRepositoryProvider, resourceDownloadUseCaseProvider, syncRequestHandlerProvider, mNetworkTimeUtilsProvider, mobileShopSessionProvider, ticketRequestHandlerProvider);
  }

  @Override
  public void injectMembers(TicketSyncWorker instance) {
    // Fields are set one after another in this order; if a provider's get throws, every field
    // after it stays unassigned and the worker is left partly injected.
    injectCreditRepository(instance, creditRepositoryProvider.get());
    injectTripRepository(instance, tripRepositoryProvider.get());
    injectTicketMetaRepository(instance, ticketMetaRepositoryProvider.get());
    injectTicketRepository(instance, ticketRepositoryProvider.get());
    injectResourceDownloadUseCase(instance, resourceDownloadUseCaseProvider.get());
    injectSyncRequestHandler(instance, syncRequestHandlerProvider.get());
    injectMNetworkTimeUtils(instance, mNetworkTimeUtilsProvider.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectTicketRequestHandler(instance, ticketRequestHandlerProvider.get());
  }

  public static void injectCreditRepository(TicketSyncWorker instance,
      CreditRepository creditRepository) {
    // The value is stored unchecked, so a null from the provider leaves creditRepository null on
    // the worker.
    instance.creditRepository = creditRepository;
  }

  public static void injectTripRepository(TicketSyncWorker instance, TripRepository tripRepository) {
    instance.tripRepository = tripRepository;
  }

  public static void injectTicketMetaRepository(TicketSyncWorker instance,
      TicketMetaRepository ticketMetaRepository) {
    // TicketMetaRepository and TicketRepository are distinct types, so each provider feeds exactly
    // one field.
    instance.ticketMetaRepository = ticketMetaRepository;
  }

  public static void injectTicketRepository(TicketSyncWorker instance,
      TicketRepository ticketRepository) {
    instance.ticketRepository = ticketRepository;
  }

  public static void injectResourceDownloadUseCase(TicketSyncWorker instance,
      ResourceDownloadUseCase resourceDownloadUseCase) {
    // The worker keeps this one instance until this method is called on it again.
    instance.resourceDownloadUseCase = resourceDownloadUseCase;
  }

  public static void injectSyncRequestHandler(TicketSyncWorker instance,
      SyncRequestHandler syncRequestHandler) {
    instance.syncRequestHandler = syncRequestHandler;
  }

  public static void injectMNetworkTimeUtils(TicketSyncWorker instance,
      NetworkTimeUtils mNetworkTimeUtils) {
    instance.mNetworkTimeUtils = mNetworkTimeUtils;
  }

  public static void injectMobileShopSession(TicketSyncWorker instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectTicketRequestHandler(TicketSyncWorker instance,
      TicketRequestHandler ticketRequestHandler) {
    // Writing the field directly requires ticketRequestHandler to be non-private and visible from
    // this package in TicketSyncWorker.
    instance.ticketRequestHandler = ticketRequestHandler;
  }
}
