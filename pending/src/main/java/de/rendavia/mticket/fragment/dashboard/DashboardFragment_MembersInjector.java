package de.rendavia.mticket.fragment.dashboard;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Three sources of the same factory type exist because BaseCartFragment, BaseMessageFragment and
 * DashboardFragment each have their own field to fill.
 */
public final class DashboardFragment_MembersInjector implements jz5<DashboardFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * This source and the next can be different instances, and each one feeds only its own field.
   */
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider3;

  private final nc7<MobileShopSession> mobileShopSessionProvider;

  public DashboardFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider3,
      nc7<MobileShopSession> mobileShopSessionProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.viewModelFactoryProvider3 = viewModelFactoryProvider3;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  public static jz5<DashboardFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider3,
      nc7<MobileShopSession> mobileShopSessionProvider) {
    return new DashboardFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, viewModelFactoryProvider3, mobileShopSessionProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // Base-class fields are filled first, cart before message, then this class's own factory and
    // the session. Each source is read once per injection.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider3.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
  }

  /**
   * Sets only DashboardFragment's own field. The base-class fields are set through their injectors
   * in injectMembers.
   */
  public static void injectViewModelFactoryProvider(DashboardFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static void injectMobileShopSession(DashboardFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }
}
