/*
 * Creates TicketListViewModel instances from six injected providers plus a tab id supplied by the
 * caller at creation time. get(tabId) takes one value from each provider and hands them with the
 * tab to newInstance, which forwards everything to the constructor. No caching happens here, so
 * every call yields a new view model; the tab id is the only argument that does not come from a
 * provider.
 */
package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.fragment.login.connect.TConnectRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.trip.TripRepository;
import de.rendavia.mticket.session.MobileShopSession;

import androidx.work.WorkManager;
import dagger.internal.Provider;

public final class TicketListViewModel_Factory {
    private final Provider<TripRepository> tripRepositoryProvider;

    private final Provider<TConnectRepository> tConnectRepositoryProvider;

    private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

    private final Provider<WorkManager> workManagerProvider;

    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

    private final Provider<MobileShopSession> mobileShopSessionProvider;

    public TicketListViewModel_Factory(
            Provider<TripRepository> tripRepositoryProvider,
            Provider<TConnectRepository> tConnectRepositoryProvider,
            Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
            Provider<WorkManager> workManagerProvider,
            Provider<NetworkTimeUtils> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        this.tripRepositoryProvider = tripRepositoryProvider;
        this.tConnectRepositoryProvider = tConnectRepositoryProvider;
        this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
        this.workManagerProvider = workManagerProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
    }

    public static TicketListViewModel_Factory create(
            Provider<TripRepository> tripRepositoryProvider,
            Provider<TConnectRepository> tConnectRepositoryProvider,
            Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
            Provider<WorkManager> workManagerProvider,
            Provider<NetworkTimeUtils> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        return new TicketListViewModel_Factory(
                tripRepositoryProvider,
                tConnectRepositoryProvider,
                ticketMetaRepositoryProvider,
                workManagerProvider,
                networkTimeUtilsProvider,
                mobileShopSessionProvider
        );
    }

    /**
     * Argument order must match the view-model constructor, with tabId placed between workManager
     * and networkTimeUtils.
     */
    public static TicketListViewModel newInstance(
            TripRepository tripRepository,
            TConnectRepository tConnectRepository,
            TicketMetaRepository ticketMetaRepository,
            WorkManager workManager,
            TicketListTabId tabId,
            NetworkTimeUtils networkTimeUtils,
            MobileShopSession mobileShopSession
    ) {
        return new TicketListViewModel(
                tripRepository,
                tConnectRepository,
                ticketMetaRepository,
                workManager,
                tabId,
                networkTimeUtils,
                mobileShopSession
        );
    }

    /**
     * The tab id is the only caller-supplied input; every repository and utility is fetched from
     * its provider on each call.
     */
    public TicketListViewModel get(TicketListTabId tabId) {
        return newInstance(
                tripRepositoryProvider.get(),
                tConnectRepositoryProvider.get(),
                ticketMetaRepositoryProvider.get(),
                workManagerProvider.get(),
                tabId,
                networkTimeUtilsProvider.get(),
                mobileShopSessionProvider.get()
        );
    }
}
