/*
 * Fills two fields of a CustomerDataFragment: the session and the view model factory.
 * injectMembers takes one value from each Provider and passes it to a static inject method,
 * session first, then factory. Each static method only assigns its field, so either one can be
 * called alone with a value already at hand.
 */
package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CustomerDataFragment_MembersInjector implements MembersInjector<CustomerDataFragment> {
  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  public CustomerDataFragment_MembersInjector(
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CustomerDataFragment> create(
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new CustomerDataFragment_MembersInjector(mobileShopSessionProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CustomerDataFragment instance) {
    // Both Providers are queried again on every call, so injecting the same fragment twice
    // overwrites both fields with fresh results.
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  public static void injectMobileShopSession(CustomerDataFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectViewModelFactoryProvider(CustomerDataFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
