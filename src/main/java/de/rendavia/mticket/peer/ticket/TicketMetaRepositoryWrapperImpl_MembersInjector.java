/*
 * Dagger members injector that fills two fields of an already constructed
 * TicketMetaRepositoryWrapperImpl: the meta repository and the coroutine dispatchers.
 * injectMembers takes a value from each provider and hands it to a static setter. The setter
 * assigns the field directly, so those fields must stay non-private and visible from this package.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketMetaRepositoryWrapperImpl_MembersInjector implements MembersInjector<TicketMetaRepositoryWrapperImpl> {
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

    /**
     * Parameter order is repository, then dispatchers, which differs from the field declaration
     * order; create keeps the parameter order.
     */
    public TicketMetaRepositoryWrapperImpl_MembersInjector(Provider<TicketMetaRepository> ticketMetaRepositoryProvider, Provider<CoDispatchers> coDispatchersProvider) {
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
        this.coDispatchersProvider = coDispatchersProvider;
    }

    @Override
    public void injectMembers(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl) {
        // The repository is set before the dispatchers, and each injection takes fresh values from
        // the providers.
        injectTicketMetaRepository(ticketMetaRepositoryWrapperImpl, this.ticketMetaRepositoryProvider.get());
        injectCoDispatchers(ticketMetaRepositoryWrapperImpl, this.coDispatchersProvider.get());
    }

    public static MembersInjector<TicketMetaRepositoryWrapperImpl> create(Provider<TicketMetaRepository> ticketMetaRepositoryProvider, Provider<CoDispatchers> coDispatchersProvider) {
        return new TicketMetaRepositoryWrapperImpl_MembersInjector(ticketMetaRepositoryProvider, coDispatchersProvider);
    }

    /**
     * Static, so the field can be assigned without going through a provider.
     */
    public static void injectTicketMetaRepository(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl, TicketMetaRepository ticketMetaRepository) {
        ticketMetaRepositoryWrapperImpl.ticketMetaRepository = ticketMetaRepository;
    }

    public static void injectCoDispatchers(TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapperImpl, CoDispatchers coDispatchers) {
        ticketMetaRepositoryWrapperImpl.coDispatchers = coDispatchers;
    }
}
