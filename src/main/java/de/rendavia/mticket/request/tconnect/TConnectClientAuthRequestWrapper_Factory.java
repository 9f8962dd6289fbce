/*
 * Builds TConnectClientAuthRequestWrapper instances for Dagger from three providers: a TConnect
 * request handler, the coroutine dispatchers and a coroutine scope.
 */
package de.rendavia.mticket.request.tconnect;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;
import haf.TConnectRequestHandler;

public final class TConnectClientAuthRequestWrapper_Factory implements Factory<TConnectClientAuthRequestWrapper> {
  private final Provider<TConnectRequestHandler> tConnectRequestHandlerProvider;

  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public TConnectClientAuthRequestWrapper_Factory(
      Provider<TConnectRequestHandler> tConnectRequestHandlerProvider,
      Provider<CoDispatchers> coDispatchersProvider, Provider<CoroutineScope> scopeProvider) {
    this.tConnectRequestHandlerProvider = tConnectRequestHandlerProvider;
    this.coDispatchersProvider = coDispatchersProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TConnectClientAuthRequestWrapper get() {
    // Calls get() on each provider every time, in handler, dispatchers, scope order, and returns a
    // new wrapper each time. Any sharing of the objects depends on what the providers return.
    return newInstance(tConnectRequestHandlerProvider.get(), coDispatchersProvider.get(), scopeProvider.get());
  }

  /**
   * Only stores the providers; nothing is fetched until get() runs.
   */
  public static TConnectClientAuthRequestWrapper_Factory create(
      Provider<TConnectRequestHandler> tConnectRequestHandlerProvider,
      Provider<CoDispatchers> coDispatchersProvider, Provider<CoroutineScope> scopeProvider) {
    return new TConnectClientAuthRequestWrapper_Factory(tConnectRequestHandlerProvider, coDispatchersProvider, scopeProvider);
  }

  /**
   * Constructs the wrapper directly from ready values and skips the providers; get() delegates
   * here, so both paths build the wrapper the same way.
   */
  public static TConnectClientAuthRequestWrapper newInstance(
      TConnectRequestHandler tConnectRequestHandler, CoDispatchers coDispatchers,
      CoroutineScope scope) {
    return new TConnectClientAuthRequestWrapper(tConnectRequestHandler, coDispatchers, scope);
  }
}
