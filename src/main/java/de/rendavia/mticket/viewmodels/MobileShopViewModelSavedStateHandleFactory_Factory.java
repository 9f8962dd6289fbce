package de.rendavia.mticket.viewmodels;

import android.os.Bundle;

import dagger.internal.Provider;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.lifecycle.ViewModel;

import java.util.Map;

/**
 * Builds MobileShopViewModelSavedStateHandleFactory from two kinds of input. The two map providers
 * are fixed when this factory is constructed, while the registry owner and default Bundle are
 * passed on each get call. This class does not implement Factory, because get needs those per-call
 * arguments; the _Impl class exposes it through the Factory interface instead.
 */
public final class MobileShopViewModelSavedStateHandleFactory_Factory {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider;
    /**
     * Maps ViewModel classes to factories whose create takes a SavedStateHandle, kept apart from
     * the plain providers above.
     */
    private final Provider<Map<Class<? extends ViewModel>, SavedStateViewModelFactory<?>>> savedStateProvidersProvider;

    public MobileShopViewModelSavedStateHandleFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider, Provider<Map<Class<? extends ViewModel>, SavedStateViewModelFactory<?>>> savedStateProvidersProvider) {
        this.providersProvider = providersProvider;
        this.savedStateProvidersProvider = savedStateProvidersProvider;
    }

    public static MobileShopViewModelSavedStateHandleFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providersProvider, Provider<Map<Class<? extends ViewModel>, SavedStateViewModelFactory<?>>> savedStateProvidersProvider) {
        return new MobileShopViewModelSavedStateHandleFactory_Factory(providersProvider, savedStateProvidersProvider);
    }

    public static MobileShopViewModelSavedStateHandleFactory newInstance(SavedStateRegistryOwner owner, Bundle defaultArgs, Map<Class<? extends ViewModel>, Provider<ViewModel>> providers, Map<Class<? extends ViewModel>, SavedStateViewModelFactory<?>> savedStateProviders) {
        return new MobileShopViewModelSavedStateHandleFactory(owner, defaultArgs, providers, savedStateProviders);
    }

    public MobileShopViewModelSavedStateHandleFactory get(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        // Both maps are fetched from their providers on each call and passed with the caller's
        // owner and default args, so each call yields a new factory.
        return newInstance(owner, defaultArgs, providersProvider.get(), savedStateProvidersProvider.get());
    }
}
