/*
 * Dagger Factory that creates ConnectTripWithTicketMetaUseCaseImpl from three providers: the trip
 * repository, the ticket meta repository and NetworkTimeUtils. get resolves all three when it is
 * called and returns a new use case each time. The static create and newInstance give callers the
 * same construction from providers or from ready instances.
 */
package de.rendavia.mticket.fragment.trip;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.trip.TripRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectTripWithTicketMetaUseCaseImpl_Factory implements Factory<ConnectTripWithTicketMetaUseCaseImpl> {
  private final Provider<TripRepository> tripRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  public ConnectTripWithTicketMetaUseCaseImpl_Factory(
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  @Override
  public ConnectTripWithTicketMetaUseCaseImpl get() {
    // Arguments are passed in constructor order: trip repository, ticket meta repository, then
    // network time utilities.
    return newInstance(tripRepositoryProvider.get(), ticketMetaRepositoryProvider.get(), networkTimeUtilsProvider.get());
  }

  public static ConnectTripWithTicketMetaUseCaseImpl_Factory create(
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    return new ConnectTripWithTicketMetaUseCaseImpl_Factory(tripRepositoryProvider, ticketMetaRepositoryProvider, networkTimeUtilsProvider);
  }

  /**
   * Builds the use case from ready instances, bypassing the providers.
   */
  public static ConnectTripWithTicketMetaUseCaseImpl newInstance(TripRepository tripRepository,
      TicketMetaRepository ticketMetaRepository, NetworkTimeUtils networkTimeUtils) {
    return new ConnectTripWithTicketMetaUseCaseImpl(tripRepository, ticketMetaRepository, networkTimeUtils);
  }
}
