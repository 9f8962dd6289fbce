/*
 * Dagger members injector for InvocationListFragment. It holds a provider of
 * MobileShopViewModelFactory and, on injectMembers, takes one factory from it and assigns it to
 * the fragment's public field. create builds the injector, and the static inject method lets
 * component code set the field directly.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InvocationListFragment_MembersInjector implements MembersInjector<InvocationListFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public InvocationListFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InvocationListFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new InvocationListFragment_MembersInjector(viewModelFactoryProvider);
  }

  public void injectMembers(InvocationListFragment instance) {
    // get is called on every injection, so whether fragments share one factory depends on the
    // provider's scope.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactoryProvider(InvocationListFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
