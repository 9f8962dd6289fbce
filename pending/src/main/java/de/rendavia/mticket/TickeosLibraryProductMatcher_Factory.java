package de.rendavia.mticket;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import haf.nc7;
import haf.x82;

/**
 * Creates matchers from the repository and security providers.
 */
public final class TickeosLibraryProductMatcher_Factory implements x82<TickeosLibraryProductMatcher> {
  private final nc7<ProductRepository> productRepositoryProvider;

  private final nc7<TicketSecurityProvider> ticketSecurityProvider;

  public TickeosLibraryProductMatcher_Factory(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  /**
   * Each call constructs a new matcher from fresh provider lookups.
   */
  @Override
  public TickeosLibraryProductMatcher get() {
    return newInstance(productRepositoryProvider.get(), ticketSecurityProvider.get());
  }

  public static TickeosLibraryProductMatcher_Factory create(
      nc7<ProductRepository> productRepositoryProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    return new TickeosLibraryProductMatcher_Factory(productRepositoryProvider, ticketSecurityProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers.
   */
  public static TickeosLibraryProductMatcher newInstance(ProductRepository productRepository,
      TicketSecurityProvider ticketSecurityProvider) {
    return new TickeosLibraryProductMatcher(productRepository, ticketSecurityProvider);
  }
}
