package de.rendavia.mticket.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;
import androidx.lifecycle.ViewModel;

import java.util.Map;

/**
 * Dagger factory for MobileShopViewModelFactory. It holds a provider for the map from ViewModel
 * class to ViewModel provider, and get() reads that map at call time to build a new factory
 * through newInstance.
 */
public final class MobileShopViewModelFactory_Factory implements Factory<MobileShopViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;

    public MobileShopViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        this.providersProvider = providersProvider;
    }

    public static MobileShopViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider) {
        return new MobileShopViewModelFactory_Factory(providersProvider);
    }

    public static MobileShopViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> providers) {
        return new MobileShopViewModelFactory(providers);
    }

    @Override
    public MobileShopViewModelFactory get() {
        // The map provider is asked on every call, and each call returns a new
        // MobileShopViewModelFactory.
        return newInstance(providersProvider.get());
    }
}
