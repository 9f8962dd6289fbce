/*
 * Creates product-list view models by combining two injected dependencies with a saved-state
 * handle supplied for each instance.
 */
package de.rendavia.mticket.buyticket.productlist;

import androidx.lifecycle.SavedStateHandle;

import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import dagger.internal.Provider;

public final class ProductListViewModel_Factory {
  private final Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider;

  private final Provider<TicketSecurityProvider> ticketSecurityProvider;

  public ProductListViewModel_Factory(
      Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    this.fillCategoryTreeWithProductsUseCaseProvider = fillCategoryTreeWithProductsUseCaseProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  public static ProductListViewModel_Factory create(
      Provider<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      Provider<TicketSecurityProvider> ticketSecurityProvider) {
    return new ProductListViewModel_Factory(fillCategoryTreeWithProductsUseCaseProvider, ticketSecurityProvider);
  }

  public static ProductListViewModel newInstance(
      FillCategoryTreeWithProductsUseCase fillCategoryTreeWithProductsUseCase, SavedStateHandle savedState,
      TicketSecurityProvider ticketSecurityProvider) {
    // Builds from ready values, without going through the providers.
    return new ProductListViewModel(fillCategoryTreeWithProductsUseCase, savedState, ticketSecurityProvider);
  }

  public ProductListViewModel get(SavedStateHandle savedState) {
    // Each call asks both providers for a value, so sharing depends on their bindings, and pairs
    // those values with the caller's handle.
    return newInstance(fillCategoryTreeWithProductsUseCaseProvider.get(), savedState, ticketSecurityProvider.get());
  }
}
