/*
 * Dagger MembersInjector that fills the two injected fields of TicketUserListFragment: the
 * view-model factory and the MobileShopSession. create wraps the two providers, and injectMembers
 * pulls a value from each provider and hands it to the static inject methods. Those methods can
 * also be called directly with ready instances.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TicketUserListFragment_MembersInjector implements MembersInjector<TicketUserListFragment> {
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;
    private final Provider<MobileShopSession> mobileShopSessionProvider;

    public TicketUserListFragment_MembersInjector(
            Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
            Provider<MobileShopSession> mobileShopSessionProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.mobileShopSessionProvider = mobileShopSessionProvider;
    }

    public static MembersInjector<TicketUserListFragment> create(
            Provider<MobileShopViewModelFactory> viewModelFactoryProvider,
            Provider<MobileShopSession> mobileShopSessionProvider) {
        return new TicketUserListFragment_MembersInjector(viewModelFactoryProvider, mobileShopSessionProvider);
    }

    public static void injectMobileShopSession(TicketUserListFragment instance,
            MobileShopSession mobileShopSession) {
        // Writes the fragment's package-private field directly, so this class must stay in the
        // fragment's package.
        instance.mobileShopSession = mobileShopSession;
    }

    public static void injectViewModelFactoryProvider(TicketUserListFragment instance,
            MobileShopViewModelFactory viewModelFactoryProvider) {
        instance.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(TicketUserListFragment instance) {
        // Each injectMembers call fetches values from the providers at that moment. The factory is
        // set first, then the session.
        injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
        injectMobileShopSession(instance, mobileShopSessionProvider.get());
    }
}
