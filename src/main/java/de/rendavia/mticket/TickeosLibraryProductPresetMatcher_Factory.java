/*
 * Dagger Factory for TickeosLibraryProductPresetMatcher, which needs four dependencies: a product
 * repository, a product preset repository, network time utilities and a ticket security provider.
 * Each get call asks every provider for a value and passes them to newInstance, so a new matcher
 * is built per call.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.buyticket.product.ProductPresetRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class TickeosLibraryProductPresetMatcher_Factory implements Factory<TickeosLibraryProductPresetMatcher> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ProductPresetRepository> productPresetRepositoryProvider;

  private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

  private final Provider<TicketSecurityProvider> ticketSecurityProvider;

  /**
   * Only stores the providers. Nothing is fetched until get is called.
   */
  public TickeosLibraryProductPresetMatcher_Factory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProductPresetRepository> productPresetRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.productPresetRepositoryProvider = productPresetRepositoryProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  @Override
  public TickeosLibraryProductPresetMatcher get() {
    // Providers are queried in constructor argument order: product repository, preset repository,
    // network time, then security provider.
    return newInstance(productRepositoryProvider.get(), productPresetRepositoryProvider.get(), networkTimeUtilsProvider.get(), ticketSecurityProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static TickeosLibraryProductPresetMatcher_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ProductPresetRepository> productPresetRepositoryProvider,
      Provider<NetworkTimeUtils> networkTimeUtilsProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    return new TickeosLibraryProductPresetMatcher_Factory(productRepositoryProvider, productPresetRepositoryProvider, networkTimeUtilsProvider, ticketSecurityProvider);
  }

  /**
   * Builds a matcher from ready values without going through the providers. The argument order
   * must match the matcher constructor's.
   */
  public static TickeosLibraryProductPresetMatcher newInstance(
      ProductRepository productRepository, ProductPresetRepository productPresetRepository,
      NetworkTimeUtils networkTimeUtils, TicketSecurityProvider ticketSecurityProvider) {
    return new TickeosLibraryProductPresetMatcher(productRepository, productPresetRepository, networkTimeUtils, ticketSecurityProvider);
  }
}
