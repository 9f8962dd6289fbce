package de.rendavia.mticket.buyticket.productlist;

import androidx.lifecycle.SavedStateHandle;

import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;

import haf.nc7;

/**
 * Builds ProductListViewModel from two injected dependencies plus a SavedStateHandle passed in per
 * call.
 */
public final class ProductListViewModel_Factory {
  private final nc7<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider;

  private final nc7<TicketSecurityProvider> ticketSecurityProvider;

  public ProductListViewModel_Factory(
      nc7<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    this.fillCategoryTreeWithProductsUseCaseProvider = fillCategoryTreeWithProductsUseCaseProvider;
    this.ticketSecurityProvider = ticketSecurityProvider;
  }

  public static ProductListViewModel_Factory create(
      nc7<FillCategoryTreeWithProductsUseCase> fillCategoryTreeWithProductsUseCaseProvider,
      nc7<TicketSecurityProvider> ticketSecurityProvider) {
    return new ProductListViewModel_Factory(fillCategoryTreeWithProductsUseCaseProvider, ticketSecurityProvider);
  }

  public static ProductListViewModel newInstance(
      FillCategoryTreeWithProductsUseCase fillCategoryTreeWithProductsUseCase, SavedStateHandle savedState,
      TicketSecurityProvider ticketSecurityProvider) {
    return new ProductListViewModel(fillCategoryTreeWithProductsUseCase, savedState, ticketSecurityProvider);
  }

  public ProductListViewModel get(SavedStateHandle savedState) {
    // get() is called on both providers for every new ViewModel. The handle comes from the caller,
    // not from injection.
    return newInstance(fillCategoryTreeWithProductsUseCaseProvider.get(), savedState, ticketSecurityProvider.get());
  }
}
