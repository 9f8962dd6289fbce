/*
 * Dagger members injector for BaseCartFragment: it stores a provider of MobileShopViewModelFactory
 * and, on each injectMembers call, gets one factory from it and assigns it to the fragment's
 * viewModelFactoryProvider field. The static create and inject methods let generated component
 * code build the injector or set the field directly.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseCartFragment_MembersInjector implements MembersInjector<BaseCartFragment> {
    private final Provider<MobileShopViewModelFactory> viewModelFactoryProvider;

    public BaseCartFragment_MembersInjector(Provider<MobileShopViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<BaseCartFragment> create(Provider<MobileShopViewModelFactory> provider) {
        return new BaseCartFragment_MembersInjector(provider);
    }

    public static void injectViewModelFactoryProvider(BaseCartFragment baseCartFragment, MobileShopViewModelFactory mobileShopViewModelFactory) {
        baseCartFragment.viewModelFactoryProvider = mobileShopViewModelFactory;
    }

    public void injectMembers(BaseCartFragment instance) {
        // A fresh get() runs on every injection, so whatever scoping the provider has decides
        // whether fragments share one factory.
        injectViewModelFactoryProvider(instance, this.viewModelFactoryProvider.get());
    }
}
