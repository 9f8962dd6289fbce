/*
 * Fills the injected fields of an InfoOptionFragment under Dagger's MembersInjector contract. The
 * constructor or create stores three providers. injectMembers then takes one value from each
 * provider and writes it into the fragment through the static inject helpers, which are public so
 * they can also be called on their own.
 */
package de.rendavia.mticket.options;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InfoOptionFragment_MembersInjector implements MembersInjector<InfoOptionFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Second factory provider. Its value goes into the field this class writes itself, while the
   * first provider feeds the base-class injector.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  public InfoOptionFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopSession> mobileShopSessionProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
  }

  public static MembersInjector<InfoOptionFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopSession> mobileShopSessionProvider) {
    return new InfoOptionFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, mobileShopSessionProvider);
  }

  @Override
  public void injectMembers(InfoOptionFragment instance) {
    // Base-class fields are injected before this class's own, so the subclass assignments below
    // run last. Whether each get() returns a new or a shared instance depends on how the provider
    // is scoped.
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
  }

  public static void injectViewModelFactoryProvider(InfoOptionFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static void injectMobileShopSession(InfoOptionFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }
}
