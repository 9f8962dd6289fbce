package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.BaseMessageFragment_MembersInjector;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Sets SummaryFragment's fields, including those declared by its base fragments, from the six
 * providers given at construction.
 */
public final class SummaryFragment_MembersInjector implements jz5<SummaryFragment> {
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Three providers share the factory type, one per field: base cart fragment, base message
   * fragment and SummaryFragment itself. The order of the constructor arguments decides which is
   * which.
   */
  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final nc7<MobileShopSession> mobileShopSessionProvider;

  private final nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider3;

  private final nc7<CartContextStorage> cartContextStorageProvider;

  public SummaryFragment_MembersInjector(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2,
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider3,
      nc7<CartContextStorage> cartContextStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    this.viewModelFactoryProvider3 = viewModelFactoryProvider3;
    this.cartContextStorageProvider = cartContextStorageProvider;
  }

  public static jz5<SummaryFragment> create(
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider2,
      nc7<MobileShopSession> mobileShopSessionProvider,
      nc7<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      nc7<MobileShopViewModelFactory> viewModelFactoryProvider3,
      nc7<CartContextStorage> cartContextStorageProvider) {
    return new SummaryFragment_MembersInjector(
        viewModelFactoryProvider,
        viewModelFactoryProvider2,
        mobileShopSessionProvider,
        sharedPrefsWrapperProvider,
        viewModelFactoryProvider3,
        cartContextStorageProvider);
  }

  /**
   * These static setters write the fields directly, so those fields must not be private.
   */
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

  /**
   * Base class fields are set first, then this class's own. Each provider's get() runs once per
   * call, so a provider returning new objects gives every fragment its own instance.
   */
  @Override
  public void injectMembers(SummaryFragment instance) {
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    BaseMessageFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectSharedPrefsWrapper(instance, sharedPrefsWrapperProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider3.get());
    injectCartContextStorage(instance, cartContextStorageProvider.get());
  }
}
