/*
 * Supplies an AccountDeletionFragment with its view-model factory. injectMembers asks the held
 * provider for a MobileShopViewModelFactory and hands it to the static helper, which writes it
 * straight into the fragment's viewModelFactoryProvider field.
 */
package de.rendavia.mticket.fragment.deleteaccount;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountDeletionFragment_MembersInjector implements MembersInjector<AccountDeletionFragment> {
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

    public AccountDeletionFragment_MembersInjector(Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AccountDeletionFragment> create(Provider<MobileShopViewModelFactory> viewModelFactoryProvider) {
        return new AccountDeletionFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactoryProvider(AccountDeletionFragment accountDeletionFragment, MobileShopViewModelFactory mobileShopViewModelFactory) {
        accountDeletionFragment.viewModelFactoryProvider = mobileShopViewModelFactory;
    }

    public void injectMembers(AccountDeletionFragment accountDeletionFragment) {
        // The provider is queried on each call, so each injected fragment gets whatever instance
        // the provider returns at that moment.
        injectViewModelFactoryProvider(accountDeletionFragment, this.viewModelFactoryProvider.get());
    }
}
