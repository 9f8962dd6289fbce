/*
 * Builds SeasonTicketManagementViewModel instances for Dagger from five providers: the season
 * ticket repository, the product repository, the stored-product repository, the product
 * description assembler and the coroutine dispatchers. The constructor and create only keep the
 * providers, and nothing is resolved until get runs. get then pulls one value from each provider
 * in the order above and passes them to newInstance. newInstance forwards them by position to the
 * view model constructor.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.model.product.ProductDescriptionAssembler;
import de.rendavia.mticket.peer.product.StorableProductRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SeasonTicketManagementViewModel_Factory implements Factory<SeasonTicketManagementViewModel> {
  /**
   * SeasonTicketModule declares a method mapping SeasonTicketRepositoryImpl to this interface
   * type, which is what this provider is expected to supply.
   */
  private final Provider<SeasonTicketRepository> seasonTicketRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<StorableProductRepository> storableProductRepositoryProvider;

  private final Provider<ProductDescriptionAssembler> descriptionAssemblerProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public SeasonTicketManagementViewModel_Factory(
      Provider<SeasonTicketRepository> seasonTicketRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StorableProductRepository> storableProductRepositoryProvider,
      Provider<ProductDescriptionAssembler> descriptionAssemblerProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.seasonTicketRepositoryProvider = seasonTicketRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.storableProductRepositoryProvider = storableProductRepositoryProvider;
    this.descriptionAssemblerProvider = descriptionAssemblerProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  @Override
  public SeasonTicketManagementViewModel get() {
    return newInstance(seasonTicketRepositoryProvider.get(), productRepositoryProvider.get(), storableProductRepositoryProvider.get(), descriptionAssemblerProvider.get(), coDispatchersProvider.get());
  }

  public static SeasonTicketManagementViewModel_Factory create(
      Provider<SeasonTicketRepository> seasonTicketRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StorableProductRepository> storableProductRepositoryProvider,
      Provider<ProductDescriptionAssembler> descriptionAssemblerProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new SeasonTicketManagementViewModel_Factory(seasonTicketRepositoryProvider, productRepositoryProvider, storableProductRepositoryProvider, descriptionAssemblerProvider, coDispatchersProvider);
  }

  /**
   * Lets callers build the view model from already resolved dependencies without any providers;
   * keep the argument order identical to the constructor's.
   */
  public static SeasonTicketManagementViewModel newInstance(
      SeasonTicketRepository seasonTicketRepository, ProductRepository productRepository,
      StorableProductRepository storableProductRepository,
      ProductDescriptionAssembler descriptionAssembler, CoDispatchers coDispatchers) {
    return new SeasonTicketManagementViewModel(seasonTicketRepository, productRepository, storableProductRepository, descriptionAssembler, coDispatchers);
  }
}
