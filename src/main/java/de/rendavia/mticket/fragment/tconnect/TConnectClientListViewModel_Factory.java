/*
 * Builds TConnectClientListViewModel instances for Dagger. get() asks the held provider for a
 * TConnectRequestHandler and passes it to newInstance, which calls the view model constructor.
 * Callers that already hold a handler can call newInstance directly.
 */
package de.rendavia.mticket.fragment.tconnect;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.TConnectRequestHandler;

public final class TConnectClientListViewModel_Factory implements Factory<TConnectClientListViewModel> {
    private final Provider<TConnectRequestHandler> requestHandlerProvider;

    public TConnectClientListViewModel_Factory(Provider<TConnectRequestHandler> requestHandlerProvider) {
        this.requestHandlerProvider = requestHandlerProvider;
    }

    public static TConnectClientListViewModel_Factory create(Provider<TConnectRequestHandler> requestHandlerProvider) {
        return new TConnectClientListViewModel_Factory(requestHandlerProvider);
    }

    public static TConnectClientListViewModel newInstance(TConnectRequestHandler requestHandler2) {
        return new TConnectClientListViewModel(requestHandler2);
    }

    @Override
    public TConnectClientListViewModel get() {
        // Each call builds a new view model and asks the provider for a handler again.
        return newInstance(this.requestHandlerProvider.get());
    }
}
