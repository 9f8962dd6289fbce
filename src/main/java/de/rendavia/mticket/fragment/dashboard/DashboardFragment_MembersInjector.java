/*
 * Injects a DashboardFragment in layers. It first calls the static injectors of BaseCartFragment
 * and BaseMessageFragment with the fragment, then sets the fragment's own view model factory and
 * session fields. Three separate Providers of MobileShopViewModelFactory feed the three factory
 * injections, one per layer, and injectMembers calls get on each of them once. The base class
 * steps run before the class's own fields are set.
 */
package de.rendavia.mticket.fragment.dashboard;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Kept apart from the first factory Provider even though the type is the same, so each injection
   * reads its own source.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider3;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  public DashboardFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider3,
      Provider<MobileShopSession> mobileShopSessionProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.viewModelFactoryProvider3 = viewModelFactoryProvider3;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider3,
      Provider<MobileShopSession> mobileShopSessionProvider) {
    return new DashboardFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, viewModelFactoryProvider3, mobileShopSessionProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // The order runs from BaseCartFragment's injector, through BaseMessageFragment's, to this
    // class's own fields. Each step receives the result of a separate get call.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider3.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
  }

  /**
   * Assigns the field reached through the DashboardFragment type. The base injectors above are
   * passed the same instance.
   */
  public static void injectViewModelFactoryProvider(DashboardFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static void injectMobileShopSession(DashboardFragment instance,
      MobileShopSession mobileShopSession) {
    // Set last, after all three factory injections.
    instance.mobileShopSession = mobileShopSession;
  }
}
