/*
 * Fills two fields of an already constructed PaymentListFragment. injectMembers pulls a
 * MobileShopViewModelFactory and a CartContextStorage from its providers and writes them straight
 * into the fragment through the static inject methods. The fields are assigned directly, so they
 * must stay visible to this package, and they hold nothing until injectMembers has run.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PaymentListFragment_MembersInjector implements MembersInjector<PaymentListFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  public PaymentListFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
  }

  public static MembersInjector<PaymentListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    return new PaymentListFragment_MembersInjector(viewModelFactoryProvider, cartContextStorageProvider);
  }

  public static void injectCartContextStorage(PaymentListFragment instance,
      CartContextStorage cartContextStorage) {
    instance.cartContextStorage = cartContextStorage;
  }

  /**
   * The fragment field named viewModelFactoryProvider receives a factory instance, not a provider.
   */
  public static void injectViewModelFactoryProvider(PaymentListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(PaymentListFragment instance) {
    // The view model factory is set before the cart storage, and each value is requested from its
    // provider on every call.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectCartContextStorage(instance, cartContextStorageProvider.get());
  }
}
