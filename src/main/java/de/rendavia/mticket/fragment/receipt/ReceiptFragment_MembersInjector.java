/*
 * Fills the three injectable fields of a ReceiptFragment for Dagger: the view-model factory, the
 * shop session and the shared-preferences wrapper. The constructor or create keeps one Provider
 * per field. injectMembers asks each provider for a value at call time and hands it to the
 * matching static inject method, which writes the field directly. The static methods also let
 * other code set a single field without going through a provider.
 */
package de.rendavia.mticket.fragment.receipt;

import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReceiptFragment_MembersInjector implements MembersInjector<ReceiptFragment> {
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  public ReceiptFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
  }

  public static MembersInjector<ReceiptFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider) {
    return new ReceiptFragment_MembersInjector(viewModelFactoryProvider, mobileShopSessionProvider, sharedPrefsWrapperProvider);
  }

  @Override
  public void injectMembers(ReceiptFragment instance) {
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectSharedPrefsWrapper(instance, sharedPrefsWrapperProvider.get());
  }

  public static void injectMobileShopSession(ReceiptFragment instance,
      MobileShopSession mobileShopSession) {
    // Assigns straight into the fragment's field, so that field must be visible to this package.
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectSharedPrefsWrapper(ReceiptFragment instance,
      SharedPrefsWrapper sharedPrefsWrapper) {
    instance.sharedPrefsWrapper = sharedPrefsWrapper;
  }

  public static void injectViewModelFactoryProvider(ReceiptFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }
}
