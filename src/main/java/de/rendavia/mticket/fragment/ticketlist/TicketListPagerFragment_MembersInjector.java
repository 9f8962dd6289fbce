/*
 * Dagger members injector for TicketListPagerFragment. It keeps providers for the view-model
 * factory, network time utilities and the shop session. injectMembers asks each provider once per
 * call and writes the results into the fragment's fields in that order. The static inject methods
 * assign fields directly, so the fragment fields they target must not be private. The pager
 * fragment shares the same factory type that TicketListFragment uses to build its per-tab view
 * models.
 */
package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.session.MobileShopSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketListPagerFragment_MembersInjector implements MembersInjector<TicketListPagerFragment> {
    private final Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider;

    private final Provider<NetworkTimeUtils> networkTimeUtilsProvider;

    private final Provider<MobileShopSession> mobileShopSessionProvider;

    public TicketListPagerFragment_MembersInjector(
            Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider,
            Provider<NetworkTimeUtils> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.networkTimeUtilsProvider = networkTimeUtilsProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
    }

    public static MembersInjector<TicketListPagerFragment> create(
            Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider,
            Provider<NetworkTimeUtils> networkTimeUtilsProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        return new TicketListPagerFragment_MembersInjector(viewModelFactoryProvider, networkTimeUtilsProvider, mobileShopSessionProvider);
    }

    public static void injectMobileShopSession(TicketListPagerFragment instance, MobileShopSession mobileShopSession) {
        instance.mobileShopSession = mobileShopSession;
    }

    public static void injectNetworkTimeUtils(TicketListPagerFragment instance, NetworkTimeUtils networkTimeUtils) {
        instance.networkTimeUtils = networkTimeUtils;
    }

    public static void injectViewModelFactoryProvider(TicketListPagerFragment instance, TicketViewModelModule.TicketListViewModelFactory
            viewModelFactoryProvider) {
        instance.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Each call fetches fresh values from the providers, so injecting twice may replace earlier
     * instances depending on binding scope.
     */
    public void injectMembers(TicketListPagerFragment instance) {
        injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
        injectNetworkTimeUtils(instance, networkTimeUtilsProvider.get());
        injectMobileShopSession(instance, mobileShopSessionProvider.get());
    }
}
