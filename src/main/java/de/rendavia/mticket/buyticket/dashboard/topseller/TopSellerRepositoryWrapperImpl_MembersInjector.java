/*
 * Fills the coDispatchers and topSellerRepository fields of an already constructed
 * TopSellerRepositoryWrapperImpl through Dagger field injection. injectMembers asks each stored
 * provider for one value, dispatchers first and then the repository, and writes them through the
 * two static inject methods. Those methods can also be called on their own. Because they assign
 * the fields directly, both fields must stay visible to this package.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class TopSellerRepositoryWrapperImpl_MembersInjector implements MembersInjector<TopSellerRepositoryWrapperImpl> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TopSellerRepository> topSellerRepositoryProvider;

  public TopSellerRepositoryWrapperImpl_MembersInjector(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.topSellerRepositoryProvider = topSellerRepositoryProvider;
  }

  public static MembersInjector<TopSellerRepositoryWrapperImpl> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider) {
    return new TopSellerRepositoryWrapperImpl_MembersInjector(coDispatchersProvider, topSellerRepositoryProvider);
  }

  // The providers are queried again on each call, so injecting two wrappers shares instances only
  // if the providers return shared ones.
  @Override
  public void injectMembers(TopSellerRepositoryWrapperImpl instance) {
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectTopSellerRepository(instance, topSellerRepositoryProvider.get());
  }

  public static void injectCoDispatchers(TopSellerRepositoryWrapperImpl instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectTopSellerRepository(TopSellerRepositoryWrapperImpl instance,
      TopSellerRepository topSellerRepository) {
    instance.topSellerRepository = topSellerRepository;
  }
}
