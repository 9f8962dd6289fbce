/*
 * Builds FavoriteListViewModel instances from four providers: favorites, products, coroutine
 * dispatchers and ticket security. create stores the providers, get resolves each of them and
 * passes the results to newInstance, and newInstance calls the view model's constructor.
 */
package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FavoriteListViewModel_Factory implements Factory<FavoriteListViewModel> {
  /**
   * Each provider is resolved only inside get, not when the factory is constructed.
   */
  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<TicketSecurityProvider> ticketSecurityProvider;

  public FavoriteListViewModel_Factory(Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  @Override
  public FavoriteListViewModel get() {
    // Every call builds a new view model. Whether the four dependencies are shared between calls
    // depends only on what each provider returns.
    return newInstance(favoriteRepositoryProvider.get(), productRepositoryProvider.get(), coDispatchersProvider.get(), ticketSecurityProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get runs.
   */
  public static FavoriteListViewModel_Factory create(
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    return new FavoriteListViewModel_Factory(favoriteRepositoryProvider, productRepositoryProvider, coDispatchersProvider, ticketSecurityProvider);
  }

  /**
   * Builds a view model directly from already-resolved dependencies, bypassing the providers.
   */
  public static FavoriteListViewModel newInstance(FavoriteRepository favoriteRepository,
      ProductRepository productRepository, CoDispatchers coDispatchers,
      TicketSecurityProvider ticketSecurityProvider) {
    return new FavoriteListViewModel(favoriteRepository, productRepository, coDispatchers, ticketSecurityProvider);
  }
}
