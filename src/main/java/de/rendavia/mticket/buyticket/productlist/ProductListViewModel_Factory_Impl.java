/*
 * Adapts the factory to the view model's own Factory interface, forwarding each create call
 * together with its saved-state handle.
 */
package de.rendavia.mticket.buyticket.productlist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Provider;
import dagger.internal.InstanceFactory;

public final class ProductListViewModel_Factory_Impl implements ProductListViewModel.Factory {
  private final ProductListViewModel_Factory delegateFactory;

  public ProductListViewModel_Factory_Impl(ProductListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProductListViewModel create(SavedStateHandle savedState) {
    return delegateFactory.get(savedState);
  }

  public static Provider<ProductListViewModel.Factory> create(
      ProductListViewModel_Factory delegateFactory) {
    // Wraps one adapter instance in a provider that returns that same instance on every request.
    return InstanceFactory.create(new ProductListViewModel_Factory_Impl(delegateFactory));
  }
}
