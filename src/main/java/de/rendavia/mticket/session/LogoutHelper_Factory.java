/*
 * Builds LogoutHelper instances for the dependency graph. The factory keeps nine providers:
 * context, storage, ticket meta, ticket, credit, trip and top-seller repositories, cart context
 * storage, and coroutine dispatchers. get resolves every provider and passes the results to
 * newInstance, which calls the LogoutHelper constructor. Because get makes a new helper on each
 * call, any sharing depends on how the graph scopes this factory.
 */
package de.rendavia.mticket.session;

import android.content.Context;

import de.rendavia.mticket.buyticket.credit.CreditRepository;
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;
import de.rendavia.mticket.peer.trip.TripRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class LogoutHelper_Factory implements Factory<LogoutHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<CartContextStorage> cartContextStorageProvider;
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<CreditRepository> creditRepositoryProvider;
    private final Provider<StorageRepository> storageRepositoryProvider;
    private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;
    private final Provider<TicketRepository> ticketRepositoryProvider;
    private final Provider<TopSellerRepository> topSellerRepositoryProvider;
    private final Provider<TripRepository> tripRepositoryProvider;

    /**
     * The parameter order (context, storage, ticket meta, ticket, credit, trip, top seller, cart,
     * dispatchers) differs from the field declaration order. create, newInstance and get all
     * follow this parameter order.
     */
    public LogoutHelper_Factory(Provider<Context> contextProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<TicketMetaRepository> ticketMetaRepositoryProvider, Provider<TicketRepository> ticketRepositoryProvider, Provider<CreditRepository> creditRepositoryProvider, Provider<TripRepository> tripRepositoryProvider, Provider<TopSellerRepository> topSellerRepositoryProvider, Provider<CartContextStorage> cartContextStorageProvider, Provider<CoDispatchers> coDispatchersProvider) {
        this.contextProvider = contextProvider;
        this.storageRepositoryProvider = storageRepositoryProvider;
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
        this.ticketRepositoryProvider = ticketRepositoryProvider;
        this.creditRepositoryProvider = creditRepositoryProvider;
        this.tripRepositoryProvider = tripRepositoryProvider;
        this.topSellerRepositoryProvider = topSellerRepositoryProvider;
        this.cartContextStorageProvider = cartContextStorageProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    /**
     * Only forwards to the constructor and adds no caching, so each call returns a separate
     * factory.
     */
    public static LogoutHelper_Factory create(Provider<Context> contextProvider, Provider<StorageRepository> storageRepositoryProvider, Provider<TicketMetaRepository> ticketMetaRepositoryProvider, Provider<TicketRepository> ticketRepositoryProvider, Provider<CreditRepository> creditRepositoryProvider, Provider<TripRepository> tripRepositoryProvider, Provider<TopSellerRepository> topSellerRepositoryProvider, Provider<CartContextStorage> cartContextStorageProvider, Provider<CoDispatchers> coDispatchersProvider) {
        return new LogoutHelper_Factory(contextProvider, storageRepositoryProvider, ticketMetaRepositoryProvider, ticketRepositoryProvider, creditRepositoryProvider, tripRepositoryProvider, topSellerRepositoryProvider, cartContextStorageProvider, coDispatchersProvider);
    }

    /**
     * Builds a helper from ready instances without any providers. The arguments go to the
     * LogoutHelper constructor in the same order, so a change to that constructor must be mirrored
     * here and in get.
     */
    public static LogoutHelper newInstance(Context context, StorageRepository storageRepository, TicketMetaRepository ticketMetaRepository, TicketRepository ticketRepository, CreditRepository creditRepository, TripRepository tripRepository, TopSellerRepository topSellerRepository, CartContextStorage cartContextStorage, CoDispatchers coDispatchers) {
        return new LogoutHelper(context, storageRepository, ticketMetaRepository, ticketRepository, creditRepository, tripRepository, topSellerRepository, cartContextStorage, coDispatchers);
    }

    @Override
    public LogoutHelper get() {
        // Each call resolves all nine providers in argument order and returns a new LogoutHelper;
        // resolving any of them can trigger construction of its own dependencies.
        return newInstance(this.contextProvider.get(), this.storageRepositoryProvider.get(), this.ticketMetaRepositoryProvider.get(), this.ticketRepositoryProvider.get(), this.creditRepositoryProvider.get(), this.tripRepositoryProvider.get(), this.topSellerRepositoryProvider.get(), this.cartContextStorageProvider.get(), this.coDispatchersProvider.get());
    }
}
