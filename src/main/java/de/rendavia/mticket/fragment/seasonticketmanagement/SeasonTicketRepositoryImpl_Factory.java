/*
 * Creates SeasonTicketRepositoryImpl instances for Dagger from a coroutine dispatchers provider
 * and a storage repository provider. get resolves both, dispatchers first, and passes them to
 * newInstance, which calls the constructor. create builds the factory from the two providers.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SeasonTicketRepositoryImpl_Factory implements Factory<SeasonTicketRepositoryImpl> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<StorageRepository> storageRepositoryProvider;

  public SeasonTicketRepositoryImpl_Factory(Provider<CoDispatchers> coDispatchersProvider,
      Provider<StorageRepository> storageRepositoryProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public SeasonTicketRepositoryImpl get() {
    return newInstance(coDispatchersProvider.get(), storageRepositoryProvider.get());
  }

  public static SeasonTicketRepositoryImpl_Factory create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<StorageRepository> storageRepositoryProvider) {
    return new SeasonTicketRepositoryImpl_Factory(coDispatchersProvider, storageRepositoryProvider);
  }

  public static SeasonTicketRepositoryImpl newInstance(CoDispatchers coDispatchers,
      StorageRepository storageRepository) {
    return new SeasonTicketRepositoryImpl(coDispatchers, storageRepository);
  }
}
