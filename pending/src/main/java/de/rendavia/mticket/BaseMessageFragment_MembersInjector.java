package de.rendavia.mticket;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Sets the factory field declared in BaseCartFragment and the one declared in BaseMessageFragment,
 * each from its own provider.
 */
public final class BaseMessageFragment_MembersInjector implements jz5<BaseMessageFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider2;

  public BaseMessageFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
  }

  public static jz5<BaseMessageFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    return new BaseMessageFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2);
  }

  public static void injectViewModelFactoryProvider(BaseMessageFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(BaseMessageFragment instance) {
    // The superclass field is set first, then this class's own field of the same name, which hides
    // it.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
  }
}
