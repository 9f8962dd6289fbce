/*
 * Creates SeasonTicketListViewModel instances for Dagger from a stored-product repository provider
 * and a network time provider. get takes one value from each provider, repository first, and hands
 * both to newInstance, which calls the constructor. create is the static way to build the factory.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.peer.product.StorableProductRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SeasonTicketListViewModel_Factory implements Factory<SeasonTicketListViewModel> {
  private final Provider<StorableProductRepository> storableProductRepositoryProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  public SeasonTicketListViewModel_Factory(
      Provider<StorableProductRepository> storableProductRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    this.storableProductRepositoryProvider = storableProductRepositoryProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  @Override
  public SeasonTicketListViewModel get() {
    return newInstance(storableProductRepositoryProvider.get(), networkTimeUtilsProvider.get());
  }

  public static SeasonTicketListViewModel_Factory create(
      Provider<StorableProductRepository> storableProductRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    return new SeasonTicketListViewModel_Factory(storableProductRepositoryProvider, networkTimeUtilsProvider);
  }

  public static SeasonTicketListViewModel newInstance(
      StorableProductRepository storableProductRepository, NetworkTimeUtils networkTimeUtils) {
    return new SeasonTicketListViewModel(storableProductRepository, networkTimeUtils);
  }
}
