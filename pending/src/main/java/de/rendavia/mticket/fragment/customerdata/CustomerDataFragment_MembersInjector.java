package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Sets the session and view model factory fields on a CustomerDataFragment that already exists.
 */
public final class CustomerDataFragment_MembersInjector implements jz5<CustomerDataFragment> {
  private final nc7<MobileShopSession> mobileShopSessionProvider;

  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  public CustomerDataFragment_MembersInjector(
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static jz5<CustomerDataFragment> create(
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider) {
    return new CustomerDataFragment_MembersInjector(mobileShopSessionProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CustomerDataFragment instance) {
    // The session is set before the factory, and each value is taken from its source once per
    // injection.
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
  }

  /**
   * Both setters assign fields directly, so those fields must stay visible to this package.
   */
  public static void injectMobileShopSession(CustomerDataFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectViewModelFactoryProvider(CustomerDataFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
