package de.rendavia.mticket.fragment.backend;

import androidx.lifecycle.w;

import haf.Factory;
import haf.NullChecker;
import haf.Provider;

/**
 * Supplies the w.b for the backend list, built from the assisted BackendListViewModelFactory.
 */
public final class BackendListViewModelModule_Companion_ProvideFactoryFactory implements Factory<w.b> {
    private final Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider;

    public BackendListViewModelModule_Companion_ProvideFactoryFactory(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider) {
        this.assistedFactoryProvider = assistedFactoryProvider;
    }

    public static BackendListViewModelModule_Companion_ProvideFactoryFactory create(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider) {
        return new BackendListViewModelModule_Companion_ProvideFactoryFactory(assistedFactoryProvider);
    }

    public static w.b provideFactory(
            BackendListViewModelModule.BackendListViewModelFactory backendListViewModelFactory) {
        w.b viewModelFactory = BackendListViewModelModule.Companion.provideFactory(backendListViewModelFactory);
        // A null result is rejected here, before it reaches any caller.
        NullChecker.checkNotNull(viewModelFactory);
        return viewModelFactory;
    }

    @Override
    public w.b get() {
        // Each get() asks the provider again and calls provideFactory(); nothing is cached here.
        return provideFactory(assistedFactoryProvider.get());
    }
}
