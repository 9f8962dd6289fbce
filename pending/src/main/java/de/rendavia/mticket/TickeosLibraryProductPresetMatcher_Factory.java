package de.rendavia.mticket;

import de.rendavia.mticket.buyticket.product.ProductPresetRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import haf.nc7;
import haf.x82;

/**
 * Creates preset matchers from four providers. Each dependency has a distinct type, so swapped
 * arguments fail to compile.
 */
public final class TickeosLibraryProductPresetMatcher_Factory implements x82<TickeosLibraryProductPresetMatcher> {
  private final nc7<ProductRepository> productRepositoryProvider;

  private final nc7<ProductPresetRepository> productPresetRepositoryProvider;

  private final nc7<NetworkTimeUtils> networkTimeUtilsProvider;

  private final nc7<TicketSecurityProvider> ticketSecurityProvider;

  public TickeosLibraryProductPresetMatcher_Factory(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<ProductPresetRepository> productPresetRepositoryProvider,
      nc7<NetworkTimeUtils> networkTimeUtilsProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.productPresetRepositoryProvider = productPresetRepositoryProvider;
    this.networkTimeUtilsProvider = networkTimeUtilsProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  /**
   * Each call constructs a new preset matcher from fresh provider lookups. The argument order
   * follows the matcher's constructor.
   */
  @Override
  public TickeosLibraryProductPresetMatcher get() {
    return newInstance(productRepositoryProvider.get(), productPresetRepositoryProvider.get(), networkTimeUtilsProvider.get(), ticketSecurityProvider.get());
  }

  public static TickeosLibraryProductPresetMatcher_Factory create(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<ProductPresetRepository> productPresetRepositoryProvider,
      nc7<NetworkTimeUtils> networkTimeUtilsProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    return new TickeosLibraryProductPresetMatcher_Factory(productRepositoryProvider, productPresetRepositoryProvider, networkTimeUtilsProvider, ticketSecurityProvider);
  }

  /**
   * Lets callers that already hold all four dependencies skip the providers.
   */
  public static TickeosLibraryProductPresetMatcher newInstance(
      ProductRepository productRepository, ProductPresetRepository productPresetRepository,
      NetworkTimeUtils networkTimeUtils, TicketSecurityProvider ticketSecurityProvider) {
    return new TickeosLibraryProductPresetMatcher(productRepository, productPresetRepository, networkTimeUtils, ticketSecurityProvider);
  }
}
