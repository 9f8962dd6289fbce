/*
 * Implements Dagger's MembersInjector for BaseMessageFragment. It holds two providers of
 * MobileShopViewModelFactory. On injectMembers, it writes one factory into the field declared in
 * BaseCartFragment, using that class's injector, and the other into BaseMessageFragment's own
 * field of the same name.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseMessageFragment_MembersInjector implements MembersInjector<BaseMessageFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  public BaseMessageFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
  }

  /**
   * Static factory that returns the same injector as the constructor.
   */
  public static MembersInjector<BaseMessageFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2) {
    return new BaseMessageFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2);
  }

  /**
   * Assigns the field directly, so BaseMessageFragment.viewModelFactoryProvider must stay
   * non-private.
   */
  public static void injectViewModelFactoryProvider(BaseMessageFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(BaseMessageFragment instance) {
    // The superclass field is filled first, then this class's field. Each provider's get() is
    // called once per injection.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
  }
}
