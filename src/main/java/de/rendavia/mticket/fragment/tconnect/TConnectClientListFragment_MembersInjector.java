/*
 * Gives a TConnectClientListFragment its view model factory. The injector holds a provider, and
 * injectMembers takes one MobileShopViewModelFactory from it and writes it into the fragment
 * through the static helper. Despite its name, the fragment's viewModelFactoryProvider field
 * receives the factory itself, not a provider.
 */
package de.rendavia.mticket.fragment.tconnect;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TConnectClientListFragment_MembersInjector implements MembersInjector<TConnectClientListFragment> {
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

    public TConnectClientListFragment_MembersInjector(Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<TConnectClientListFragment> create(Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
        return new TConnectClientListFragment_MembersInjector(viewModelFactoryProvider);
    }

    /**
     * Writes straight into the fragment field, so the field must not be private.
     */
    public static void injectViewModelFactoryProvider(TConnectClientListFragment tConnectClientListFragment, MobileShopViewModelFactory mobileShopViewModelFactory) {
        tConnectClientListFragment.viewModelFactoryProvider = mobileShopViewModelFactory;
    }

    @Override
    public void injectMembers(TConnectClientListFragment tConnectClientListFragment) {
        // get() is called on every injection, so whether fragments share one factory depends on
        // how the provider is scoped.
        injectViewModelFactoryProvider(tConnectClientListFragment, this.viewModelFactoryProvider.get());
    }
}
