/*
 * Dagger factory that builds TicketMetaRepositoryImpl from three providers: the meta DAO, the
 * coroutine dispatchers and the time source. The injector can keep an instance from create and
 * call get, or call newInstance directly with ready values.
 */
package de.rendavia.mticket.peer.ticket;

import de.rendavia.mticket.utils.CoDispatchers;
import de.rendavia.mticket.utils.TimeProvider;

import dagger.internal.Provider;
import dagger.internal.Factory;

public final class TicketMetaRepositoryImpl_Factory implements Factory<TicketMetaRepositoryImpl> {
    private final Provider<TicketMetaDao> daoProvider;
    private final Provider<CoDispatchers> coDispatchersProvider;
    private final Provider<TimeProvider> timeProvider;

    public TicketMetaRepositoryImpl_Factory(Provider<TicketMetaDao> daoProvider, Provider<CoDispatchers> coDispatchersProvider, Provider<TimeProvider> timeProvider) {
        this.daoProvider = daoProvider;
        this.coDispatchersProvider = coDispatchersProvider;
        this.timeProvider = timeProvider;
    }

    @Override
    public TicketMetaRepositoryImpl get() {
        // Resolves every provider again on each call and constructs a new repository, so the
        // factory caches nothing.
        return newInstance(this.daoProvider.get(), this.coDispatchersProvider.get(), this.timeProvider.get());
    }

    public static TicketMetaRepositoryImpl_Factory create(Provider<TicketMetaDao> daoProvider, Provider<CoDispatchers> coDispatchersProvider, Provider<TimeProvider> timeProvider) {
        return new TicketMetaRepositoryImpl_Factory(daoProvider, coDispatchersProvider, timeProvider);
    }

    /**
     * Argument order must match the TicketMetaRepositoryImpl constructor: DAO, dispatchers, time
     * provider.
     */
    public static TicketMetaRepositoryImpl newInstance(TicketMetaDao ticketMetaDao, CoDispatchers coDispatchers, TimeProvider timeProvider) {
        return new TicketMetaRepositoryImpl(ticketMetaDao, coDispatchers, timeProvider);
    }
}
