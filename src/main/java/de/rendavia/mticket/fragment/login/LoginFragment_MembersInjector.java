/*
 * Dagger members injector for LoginFragment. It keeps six providers, and injectMembers takes one
 * value from each and writes it into the fragment through static setters. The first value goes
 * through BaseCartFragment_MembersInjector's setter, and the rest go through this class's own
 * setters. The two view model factory providers feed two different setters, so neither can be
 * dropped even though they share a type. Each injection call asks every provider afresh, so
 * whether the fragment gets shared or new objects depends on how those providers were bound.
 */
package de.rendavia.mticket.fragment.login;

import de.rendavia.mticket.BaseCartFragment_MembersInjector;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapper;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  /**
   * Feeds the setter in BaseCartFragment_MembersInjector, not this class's own
   * injectViewModelFactoryProvider.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

  /**
   * Second provider of the same type, used only by this class's own view model factory setter.
   */
  private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider2;

  private final Provider<StorageRepositoryWrapper> storageRepositoryProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  public LoginFragment_MembersInjector(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<StorageRepositoryWrapper> storageRepositoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelFactoryProvider2 = viewModelFactoryProvider2;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.sharedPrefsWrapperProvider = sharedPrefsWrapperProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
  }

  /**
   * Argument order must match the constructor's. The two view model factory providers share a
   * type, so swapping them would not be caught by the compiler.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
      Provider<MobileShopViewModelFactory> viewModelFactoryProvider2,
      Provider<StorageRepositoryWrapper> storageRepositoryProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<SharedPrefsWrapper> sharedPrefsWrapperProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    return new LoginFragment_MembersInjector(viewModelFactoryProvider, viewModelFactoryProvider2, storageRepositoryProvider, mobileShopSessionProvider, sharedPrefsWrapperProvider, cartContextStorageProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    BaseCartFragment_MembersInjector.injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    injectViewModelFactoryProvider(instance, viewModelFactoryProvider2.get());
    injectStorageRepository(instance, storageRepositoryProvider.get());
    injectMobileShopSession(instance, mobileShopSessionProvider.get());
    injectSharedPrefsWrapper(instance, sharedPrefsWrapperProvider.get());
    injectCartContextStorage(instance, cartContextStorageProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance. Like the other setters, it assigns
   * the given value as is.
   */
  public static void injectViewModelFactoryProvider(LoginFragment instance,
      MobileShopViewModelFactory viewModelFactoryProvider) {
    instance.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static void injectStorageRepository(LoginFragment instance,
      StorageRepositoryWrapper storageRepository) {
    instance.storageRepository = storageRepository;
  }

  public static void injectMobileShopSession(LoginFragment instance,
      MobileShopSession mobileShopSession) {
    instance.mobileShopSession = mobileShopSession;
  }

  public static void injectSharedPrefsWrapper(LoginFragment instance,
      SharedPrefsWrapper sharedPrefsWrapper) {
    instance.sharedPrefsWrapper = sharedPrefsWrapper;
  }

  public static void injectCartContextStorage(LoginFragment instance,
      CartContextStorage cartContextStorage) {
    instance.cartContextStorage = cartContextStorage;
  }
}
