package de.rendavia.mticket.fragment.tconnect;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.RequestHandler2;

/**
 * Builds the list view model from a request handler.
 */
public final class TConnectClientListViewModel_Factory implements Factory<TConnectClientListViewModel> {
    private final Provider<RequestHandler2> requestHandlerProvider;

    public TConnectClientListViewModel_Factory(Provider<RequestHandler2> provider) {
        this.requestHandlerProvider = provider;
    }

    public static TConnectClientListViewModel_Factory create(Provider<RequestHandler2> provider) {
        return new TConnectClientListViewModel_Factory(provider);
    }

    public static TConnectClientListViewModel newInstance(RequestHandler2 requestHandler2) {
        return new TConnectClientListViewModel(requestHandler2);
    }

    @Override
    public TConnectClientListViewModel get() {
        // Each call creates a new view model, fetching the handler from its provider at that
        // point.
        return newInstance(this.requestHandlerProvider.get());
    }
}
