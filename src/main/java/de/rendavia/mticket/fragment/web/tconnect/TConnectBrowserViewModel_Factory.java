/*
 * Builds TConnectBrowserViewModel instances from three providers: the repository, the request
 * handler and the session. create wraps the providers in a factory, and get resolves all three and
 * hands them to newInstance. newInstance is the only place the constructor is called, so code that
 * already holds plain dependencies can call it directly.
 */
package de.rendavia.mticket.fragment.web.tconnect;

import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.session.MobileShopSession;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.TConnectRequestHandler;

public final class TConnectBrowserViewModel_Factory implements Factory<TConnectBrowserViewModel> {
  private final Provider<TConnectRepository> tConnectRepositoryProvider;

  private final Provider<TConnectRequestHandler> requestHandlerProvider;

  private final Provider<MobileShopSession> sessionProvider;

  public TConnectBrowserViewModel_Factory(
      Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<TConnectRequestHandler> requestHandlerProvider,
      Provider<MobileShopSession> sessionProvider) {
    this.tConnectRepositoryProvider = tConnectRepositoryProvider;
    this.requestHandlerProvider = requestHandlerProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TConnectBrowserViewModel get() {
    // Each call asks every provider again, in constructor order, and returns a new view model;
    // nothing is cached here.
    return newInstance(tConnectRepositoryProvider.get(), requestHandlerProvider.get(), sessionProvider.get());
  }

  public static TConnectBrowserViewModel_Factory create(
      Provider<TConnectRepository> tConnectRepositoryProvider,
      Provider<TConnectRequestHandler> requestHandlerProvider,
      Provider<MobileShopSession> sessionProvider) {
    return new TConnectBrowserViewModel_Factory(tConnectRepositoryProvider, requestHandlerProvider, sessionProvider);
  }

  /**
   * The argument order matches the constructor: repository, request handler, session.
   */
  public static TConnectBrowserViewModel newInstance(TConnectRepository tConnectRepository,
      TConnectRequestHandler requestHandler, MobileShopSession session) {
    return new TConnectBrowserViewModel(tConnectRepository, requestHandler, session);
  }
}
