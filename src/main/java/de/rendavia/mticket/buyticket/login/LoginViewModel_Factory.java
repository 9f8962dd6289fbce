/*
 * Builds LoginViewModel instances for Dagger from six dependency providers. The providers are
 * stored at construction. Each get() call takes one value from every provider, in constructor
 * order, and passes them to newInstance, which calls the LoginViewModel constructor directly. The
 * static create and newInstance let callers build the factory or the view model without going
 * through an existing factory instance.
 */
package de.rendavia.mticket.buyticket.login;

import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper;
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper;
import de.rendavia.mticket.utils.CoDispatchers;

import haf.ForgotPasswordRequestHandler;
import haf.LoginRequestHandler;
import dagger.internal.Provider;
import dagger.internal.Factory;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<TConnectRepository> tConnectRepositoryProvider;

  private final Provider<ResourceRepositoryWrapper> resourceRepositoryProvider;

  private final Provider<LoginRequestHandler> loginHandlerProvider;

  /**
   * Supplies the ForgotPasswordRequestHandler that reaches LoginViewModel as its customerHandler
   * argument.
   */
  private final Provider<ForgotPasswordRequestHandler> customerHandlerProvider;

  private final Provider<SharedPrefsWrapper> sharedPrefsProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  public LoginViewModel_Factory(Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<ResourceRepositoryWrapper> resourceRepositoryProvider,
      Provider<LoginRequestHandler> loginHandlerProvider,
      Provider<ForgotPasswordRequestHandler> customerHandlerProvider,
      Provider<SharedPrefsWrapper> sharedPrefsProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    this.tConnectRepositoryProvider = tConnectRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.loginHandlerProvider = loginHandlerProvider;
    this.customerHandlerProvider = customerHandlerProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.coDispatchersProvider = coDispatchersProvider;
  }

  public static LoginViewModel_Factory create(
      Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<ResourceRepositoryWrapper> resourceRepositoryProvider,
      Provider<LoginRequestHandler> loginHandlerProvider,
      Provider<ForgotPasswordRequestHandler> customerHandlerProvider,
      Provider<SharedPrefsWrapper> sharedPrefsProvider,
      Provider<CoDispatchers> coDispatchersProvider) {
    return new LoginViewModel_Factory(tConnectRepositoryProvider, resourceRepositoryProvider, loginHandlerProvider, customerHandlerProvider, sharedPrefsProvider, coDispatchersProvider);
  }

  /**
   * Skips the providers entirely. The arguments go to the LoginViewModel constructor in the same
   * order, so any change to that constructor's parameters must be mirrored here and in get().
   */
  public static LoginViewModel newInstance(TConnectRepository tConnectRepository,
      ResourceRepositoryWrapper resourceRepository, LoginRequestHandler loginHandler,
      ForgotPasswordRequestHandler customerHandler, SharedPrefsWrapper sharedPrefs, CoDispatchers coDispatchers) {
    return new LoginViewModel(tConnectRepository, resourceRepository, loginHandler, customerHandler, sharedPrefs, coDispatchers);
  }

  @Override
  public LoginViewModel get() {
    // Every call asks each provider again, so whether two view models share a dependency depends
    // on how those providers are scoped.
    return newInstance(tConnectRepositoryProvider.get(), resourceRepositoryProvider.get(), loginHandlerProvider.get(), customerHandlerProvider.get(), sharedPrefsProvider.get(), coDispatchersProvider.get());
  }
}
