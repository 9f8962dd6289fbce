/*
 * Fills the injected fields of ProductListFragment from three providers. injectMembers sets the
 * view-model factory fields of the cart and message base fragments through their own injectors,
 * then assigns vmFactoryFactory, which onCreate needs to build the list's view model. The two
 * MobileShopViewModelFactory providers have the same type but are kept separate, one for each base
 * injector.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelSavedStateHandleFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProductListFragment_MembersInjector implements MembersInjector<ProductListFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final Provider<MobileShopViewModelFactory> baseMessageViewModelFactoryProvider;

  private final Provider<MobileShopViewModelSavedStateHandleFactory.Factory> vmFactoryFactoryProvider;

  public ProductListFragment_MembersInjector(Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> baseMessageViewModelFactoryProvider,
      Provider<MobileShopViewModelSavedStateHandleFactory.Factory> vmFactoryFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.baseMessageViewModelFactoryProvider = baseMessageViewModelFactoryProvider;
    this.vmFactoryFactoryProvider = vmFactoryFactoryProvider;
  }

  @Override
  public void injectMembers(ProductListFragment instance) {
    // Each provider is resolved once per injectMembers call, and each value goes into its own
    // base-class field.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(instance, baseMessageViewModelFactoryProvider.get());
    // This assignment must be done before onCreate runs, because onCreate dereferences the field
    // at once.
    injectVmFactoryFactory(instance, vmFactoryFactoryProvider.get());
  }

  public static MembersInjector<ProductListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> baseMessageViewModelFactoryProvider,
      Provider<MobileShopViewModelSavedStateHandleFactory.Factory> vmFactoryFactoryProvider) {
    return new ProductListFragment_MembersInjector(viewModelFactoryProvider, baseMessageViewModelFactoryProvider, vmFactoryFactoryProvider);
  }

  public static void injectVmFactoryFactory(ProductListFragment instance,
      MobileShopViewModelSavedStateHandleFactory.Factory vmFactoryFactory) {
    // This is a plain field write, so the fragment's field must stay visible to this class.
    instance.vmFactoryFactory = vmFactoryFactory;
  }
}
