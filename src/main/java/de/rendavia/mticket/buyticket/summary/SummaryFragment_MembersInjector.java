/*
 * Fills the dependency fields of a SummaryFragment for Dagger. Each field's value comes from its
 * own Provider, and the providers are fixed at construction. injectMembers takes one value from
 * each provider and writes it in. The fields of the base types are written first, through the
 * BaseCartFragment and BaseMessageFragment injectors, and then the four fields that
 * SummaryFragment declares itself. The static inject methods assign these fields directly, so the
 * fields must be visible within this package.
 */
package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SummaryFragment_MembersInjector implements MembersInjector<SummaryFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * There are three providers of the same MobileShopViewModelFactory type because each one feeds a
   * different class's field of the same name. The number suffix gives their order in the
   * constructor.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider3;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  public SummaryFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider3,
      Provider<CartContextStorage> cartContextStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    this.viewModelFactoryProvider3 = viewModelFactoryProvider3;
    this.cartContextStorageProvider = cartContextStorageProvider;
  }

  /**
   * Takes its parameters in the same order as the constructor. If two of the three view-model
   * factory providers were swapped, the code would still compile, but values would go to the wrong
   * field.
   */
  public static MembersInjector<SummaryFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider3,
      Provider<CartContextStorage> cartContextStorageProvider) {
    return new SummaryFragment_MembersInjector(
        viewModelFactoryProvider,
        viewModelFactoryProvider2,
        mobileShopSessionProvider,
        sharedPrefsWrapperProvider,
        viewModelFactoryProvider3,
        cartContextStorageProvider);
  }

  public static void injectCartContextStorage(SummaryFragment instance,
      CartContextStorage cartContextStorage) {
    instance.cartContextStorage = cartContextStorage;
  }

  public static void injectMobileShopSession(SummaryFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectSharedPrefsWrapper(SummaryFragment instance,
      SharedPrefsWrapper sharedPrefsWrapper) {
    instance.sharedPrefsWrapper = sharedPrefsWrapper;
  }

  public static void injectViewModelFactoryProvider(SummaryFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SummaryFragment instance) {
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectSharedPrefsWrapper(instance, sharedPrefsWrapperProvider.get());
    // The third factory provider fills the field declared on SummaryFragment itself. This is a
    // different field from the two of the same name that the base-type injectors fill above.
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider3.get());
    injectCartContextStorage(instance, cartContextStorageProvider.get());
  }
}
