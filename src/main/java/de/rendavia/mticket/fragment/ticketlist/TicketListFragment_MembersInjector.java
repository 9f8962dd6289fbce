/*
 * Dagger members injector for TicketListFragment. It holds providers for the view-model factory
 * and the shop session, and injectMembers takes one value from each and writes it straight into
 * the fragment's package-visible fields, factory first and then session. The fragment triggers
 * this from onAttach through the main component's inject call.
 */
package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.session.MobileShopSession;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketListFragment_MembersInjector implements MembersInjector<TicketListFragment> {
    private final Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider;

    private final Provider<MobileShopSession> mobileShopSessionProvider;

    public TicketListFragment_MembersInjector(
            Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
    }

    public static MembersInjector<TicketListFragment> create(
            Provider<TicketViewModelModule.TicketListViewModelFactory> viewModelFactoryProvider,
            Provider<MobileShopSession> mobileShopSessionProvider
    ) {
        return new TicketListFragment_MembersInjector(viewModelFactoryProvider, mobileShopSessionProvider);
    }

    /**
     * Assigns the field directly, so the fragment field must stay non-private.
     */
    public static void injectMobileShopSession(TicketListFragment instance, MobileShopSession mobileShopSession) {
        instance.mobileShopSession = mobileShopSession;
    }

    public static void injectViewModelFactoryProvider(TicketListFragment instance, TicketViewModelModule.TicketListViewModelFactory viewModelFactoryProvider) {
        instance.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Providers are queried on every call; whether the same instances come back depends on how the
     * bindings are scoped.
     */
    public void injectMembers(TicketListFragment instance) {
        injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
        injectMobileShopSession(instance, mobileShopSessionProvider.get());
    }
}
