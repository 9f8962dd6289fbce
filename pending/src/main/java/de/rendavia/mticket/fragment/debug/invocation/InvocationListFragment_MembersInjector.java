package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Assigns the injected factory straight into InvocationListFragment, so that field must stay
 * non-private.
 */
public final class InvocationListFragment_MembersInjector implements jz5<InvocationListFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  public InvocationListFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static jz5<InvocationListFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new InvocationListFragment_MembersInjector(viewModelFactoryProvider);
  }

  public void injectMembers(InvocationListFragment instance) {
    // Every injection call takes a factory from the provider.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(InvocationListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
