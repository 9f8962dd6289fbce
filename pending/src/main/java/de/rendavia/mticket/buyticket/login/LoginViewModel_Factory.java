package de.rendavia.mticket.buyticket.login;

import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.CustomerHandler;
import haf.LoginHandler;
import haf.nc7;
import haf.x82;

/**
 * Each get() call builds a new LoginViewModel. The providers are only read at that moment, not
 * when the factory is constructed.
 */
public final class LoginViewModel_Factory implements x82<LoginViewModel> {
  private final nc7<TConnectRepository> tConnectRepositoryProvider;

  private final nc7<ResourceRepositoryWrapper> resourceRepositoryProvider;

  private final nc7<LoginHandler> loginHandlerProvider;

  private final nc7<CustomerHandler> customerHandlerProvider;

  private final nc7<SharedPrefsWrapper> sharedPrefsProvider;

  private final nc7<CoDispatchers> coDispatchersProvider;

  public LoginViewModel_Factory(nc7<TConnectRepository> tConnectRepositoryProvider,
      nc7<ResourceRepositoryWrapper> resourceRepositoryProvider,
      nc7<LoginHandler> loginHandlerProvider,
      nc7<CustomerHandler> customerHandlerProvider,
      nc7<SharedPrefsWrapper> sharedPrefsProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    this.tConnectRepositoryProvider = tConnectRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.loginHandlerProvider = loginHandlerProvider;
    this.customerHandlerProvider = customerHandlerProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static LoginViewModel_Factory create(
      nc7<TConnectRepository> tConnectRepositoryProvider,
      nc7<ResourceRepositoryWrapper> resourceRepositoryProvider,
      nc7<LoginHandler> loginHandlerProvider,
      nc7<CustomerHandler> customerHandlerProvider,
      nc7<SharedPrefsWrapper> sharedPrefsProvider,
      nc7<CoDispatchers> coDispatchersProvider) {
    return new LoginViewModel_Factory(tConnectRepositoryProvider, resourceRepositoryProvider, loginHandlerProvider, customerHandlerProvider, sharedPrefsProvider, coDispatchersProvider);
  }

  /**
   * Arguments are passed in the same order as the LoginViewModel constructor expects them. All six
   * types differ, so swapping two arguments would fail to compile.
   */
  public static LoginViewModel newInstance(TConnectRepository tConnectRepository,
      ResourceRepositoryWrapper resourceRepository, LoginHandler loginHandler,
      CustomerHandler customerHandler, SharedPrefsWrapper sharedPrefs, CoDispatchers coDispatchers) {
    return new LoginViewModel(tConnectRepository, resourceRepository, loginHandler, customerHandler, sharedPrefs, coDispatchers);
  }

  @Override
  public LoginViewModel get() {
    // Calls every provider's get() in parameter order on each call. A provider that is not scoped
    // therefore hands each view model a fresh dependency.
    return newInstance(tConnectRepositoryProvider.get(), resourceRepositoryProvider.get(), loginHandlerProvider.get(), customerHandlerProvider.get(), sharedPrefsProvider.get(), coDispatchersProvider.get());
  }
}
