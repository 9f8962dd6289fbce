/*
 * Dagger Factory that creates TickeosLibraryProductMatcher instances from a product repository and
 * a ticket security provider. Each get call pulls one value from each provider and builds a new
 * matcher with them through newInstance.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class TickeosLibraryProductMatcher_Factory implements Factory<TickeosLibraryProductMatcher> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TicketSecurityProvider> ticketSecurityProvider;

  public TickeosLibraryProductMatcher_Factory(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  @Override
  public TickeosLibraryProductMatcher get() {
    return newInstance(productRepositoryProvider.get(), ticketSecurityProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static TickeosLibraryProductMatcher_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    return new TickeosLibraryProductMatcher_Factory(productRepositoryProvider, ticketSecurityProvider);
  }

  /**
   * Builds a matcher from ready values without going through the providers. The arguments are
   * passed in the order the matcher constructor takes them.
   */
  public static TickeosLibraryProductMatcher newInstance(ProductRepository productRepository,
      TicketSecurityProvider ticketSecurityProvider) {
    return new TickeosLibraryProductMatcher(productRepository, ticketSecurityProvider);
  }
}
