/*
 * Builds AccountDeletionViewModel instances from two providers. get pulls a MobileShopSession and
 * an AccountDeletionRequestHandler and passes them to newInstance, which calls the view model's
 * constructor. The static newInstance can also be called directly when both dependencies are
 * already at hand.
 */
package de.rendavia.mticket.fragment.deleteaccount;

import de.rendavia.mticket.session.MobileShopSession;

import dagger.internal.Factory;
import dagger.internal.Provider;
import haf.AccountDeletionRequestHandler;

public final class AccountDeletionViewModel_Factory implements Factory<AccountDeletionViewModel> {
    private final Provider<MobileShopSession> mobileShopSessionProvider;
    private final Provider<AccountDeletionRequestHandler> requestHandlerProvider;

    public AccountDeletionViewModel_Factory(Provider<MobileShopSession> mobileShopSessionProvider, Provider<AccountDeletionRequestHandler> requestHandlerProvider) {
        this.mobileShopSessionProvider = mobileShopSessionProvider;
        this.requestHandlerProvider = requestHandlerProvider;
    }

    public static AccountDeletionViewModel_Factory create(Provider<MobileShopSession> mobileShopSessionProvider, Provider<AccountDeletionRequestHandler> requestHandlerProvider) {
        return new AccountDeletionViewModel_Factory(mobileShopSessionProvider, requestHandlerProvider);
    }

    public static AccountDeletionViewModel newInstance(MobileShopSession mobileShopSession, AccountDeletionRequestHandler requestHandler) {
        return new AccountDeletionViewModel(mobileShopSession, requestHandler);
    }

    @Override
    public AccountDeletionViewModel get() {
        // Both providers are asked on every call, and newInstance always constructs a fresh view
        // model.
        return newInstance(this.mobileShopSessionProvider.get(), this.requestHandlerProvider.get());
    }
}
