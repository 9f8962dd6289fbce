package de.rendavia.mticket.buyticket.productlist;

import androidx.lifecycle.SavedStateHandle;

import haf.nc7;
import haf.oo4;

/**
 * Implements ProductListViewModel.Factory by handing the SavedStateHandle to the generated
 * factory.
 */
public final class ProductListViewModel_Factory_Impl implements ProductListViewModel.Factory {
  private final ProductListViewModel_Factory delegateFactory;

  public ProductListViewModel_Factory_Impl(ProductListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProductListViewModel create(SavedStateHandle savedState) {
    return delegateFactory.get(savedState);
  }

  public static nc7<ProductListViewModel.Factory> create(
      ProductListViewModel_Factory delegateFactory) {
    return oo4.a(new ProductListViewModel_Factory_Impl(delegateFactory));
  }
}
