/*
 * Builds DashboardViewModel instances from eleven providers: the category, product, top-seller,
 * trip, ticket-meta, favorite and credit repositories, the category-filling use case, the
 * coroutine dispatchers, WorkManager and network time utilities. The providers are stored at
 * construction and resolved only when get() runs, so each dependency is looked up once per view
 * model rather than when the factory is created. create() is the static route for wiring up the
 * factory, and newInstance() is the single place that calls the view model constructor.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.buyticket.category.CategoryRepository;
import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository;
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.buyticket.productlist.FillCategoryTreeWithProductsUseCase;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.trip.TripRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;
import androidx.work.WorkManager;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each field holds one provider, in the same order as the constructor parameters, and none is
   * called until get() runs.
   */
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TopSellerRepository> topSellerRepositoryProvider;

  private final Provider<TripRepository> tripRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider;

  private final Provider<CreditRepository> creditRepositoryProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  /**
   * Only stores references; no provider is called here, so a provider that fails shows up only
   * when get() runs.
   */
  public DashboardViewModel_Factory(Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      Provider<CreditRepository> creditRepositoryProvider, Provider<WorkManager> workManagerProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.topSellerRepositoryProvider = topSellerRepositoryProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.fillCategoryTreeWithProductsUseCaseProvider = fillCategoryTreeWithProductsUseCaseProvider;
    this.creditRepositoryProvider = creditRepositoryProvider;
    this.workManagerProvider = workManagerProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Calls every provider in parameter order and passes the results straight to newInstance. A
    // new view model is built on each call, so whether dependencies are shared depends entirely on
    // what the providers return.
    return newInstance(categoryRepositoryProvider.get(), productRepositoryProvider.get(), topSellerRepositoryProvider.get(), tripRepositoryProvider.get(), ticketMetaRepositoryProvider.get(), coDispatchersProvider.get(), favoriteRepositoryProvider.get(), fillCategoryTreeWithProductsUseCaseProvider.get(), creditRepositoryProvider.get(), workManagerProvider.get(), networkTimeUtilsProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static entry point that takes the same eleven
   * providers in the same order.
   */
  public static DashboardViewModel_Factory create(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TopSellerRepository> topSellerRepositoryProvider,
      Provider<TripRepository> tripRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      Provider<CreditRepository> creditRepositoryProvider, Provider<WorkManager> workManagerProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider) {
    return new DashboardViewModel_Factory(categoryRepositoryProvider, productRepositoryProvider, topSellerRepositoryProvider, tripRepositoryProvider, ticketMetaRepositoryProvider, coDispatchersProvider, favoriteRepositoryProvider, fillCategoryTreeWithProductsUseCaseProvider, creditRepositoryProvider, workManagerProvider, networkTimeUtilsProvider);
  }

  /**
   * The argument order must match the DashboardViewModel constructor exactly. All eleven parameter
   * types are distinct, so passing them in the wrong order fails to compile instead of silently
   * swapping values.
   */
  public static DashboardViewModel newInstance(CategoryRepository categoryRepository,
      ProductRepository productRepository, TopSellerRepository topSellerRepository,
      TripRepository tripRepository, TicketMetaRepository ticketMetaRepository,
      CoDispatchers coDispatchers, FavoriteRepository favoriteRepository,
      FillCategoryTreeWithProductsUseCase fillCategoryTreeWithProductsUseCase,
      CreditRepository creditRepository, WorkManager workManager,
      NetworkTimeUtils networkTimeUtils) {
    // Passes all eleven dependencies through unchanged, with no null checks here.
    return new DashboardViewModel(categoryRepository, productRepository, topSellerRepository, tripRepository, ticketMetaRepository, coDispatchers, favoriteRepository, fillCategoryTreeWithProductsUseCase, creditRepository, workManager, networkTimeUtils);
  }
}
