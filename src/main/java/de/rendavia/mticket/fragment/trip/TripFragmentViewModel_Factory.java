/*
 * Assisted factory for TripFragmentViewModel. It does not implement Factory, because
 * tripDatabaseId is supplied by the caller at creation time while only the use case comes from a
 * provider.
 */
package de.rendavia.mticket.fragment.trip;

import dagger.internal.Provider;

public final class TripFragmentViewModel_Factory {
  private final Provider<ConnectTripWithTicketMetaUseCase> connectTripWithTicketMetaUseCaseProvider;

  public TripFragmentViewModel_Factory(
      Provider<ConnectTripWithTicketMetaUseCase> connectTripWithTicketMetaUseCaseProvider) {
    this.connectTripWithTicketMetaUseCaseProvider = connectTripWithTicketMetaUseCaseProvider;
  }

  /**
   * Each call resolves the use case from its provider and pairs it with the caller's trip id in a
   * new view model.
   */
  public TripFragmentViewModel get(long tripDatabaseId) {
    return newInstance(connectTripWithTicketMetaUseCaseProvider.get(), tripDatabaseId);
  }

  public static TripFragmentViewModel_Factory create(
      Provider<ConnectTripWithTicketMetaUseCase> connectTripWithTicketMetaUseCaseProvider) {
    return new TripFragmentViewModel_Factory(connectTripWithTicketMetaUseCaseProvider);
  }

  public static TripFragmentViewModel newInstance(
      ConnectTripWithTicketMetaUseCase connectTripWithTicketMetaUseCase, long tripDatabaseId) {
    return new TripFragmentViewModel(connectTripWithTicketMetaUseCase, tripDatabaseId);
  }
}
