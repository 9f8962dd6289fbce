package de.rendavia.mticket;

import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;

import haf.jz5;
import haf.nc7;

/**
 * Injects the view model factory field of BaseCartFragment.
 */
public final class BaseCartFragment_MembersInjector implements jz5<BaseCartFragment> {
    private final nc7<MobileShopViewModelFactory> viewModelFactoryProvider;

    public BaseCartFragment_MembersInjector(nc7<MobileShopViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static jz5<BaseCartFragment> create(nc7<MobileShopViewModelFactory> provider) {
        return new BaseCartFragment_MembersInjector(provider);
    }

    public static void injectViewModelFactoryProvider(BaseCartFragment baseCartFragment, MobileShopViewModelFactory mobileShopViewModelFactory) {
        baseCartFragment.viewModelFactoryProvider = mobileShopViewModelFactory;
    }

    /**
     * get() is called on every injectMembers call, so each injected fragment gets whatever the
     * provider returns at that moment.
     */
    public void injectMembers(BaseCartFragment instance) {
        injectViewModelFactoryProvider(instance, this.viewModelFactoryProvider.get());
    }
}
