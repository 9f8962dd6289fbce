/*
 * Turns the assisted BackendListViewModelFactory into an androidx ViewModelProvider.Factory by
 * calling BackendListViewModelModule.Companion.provideFactory. Each get call asks the provider for
 * the assisted factory again and repeats the companion call; nothing is cached here.
 */
package de.rendavia.mticket.fragment.backend;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ViewModelProvider.Factory for the backend list, built from the assisted BackendListViewModelFactory.
 */
public final class BackendListViewModelModule_Companion_ProvideFactoryFactory implements Factory<ViewModelProvider.Factory> {
    private final Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider;

    public BackendListViewModelModule_Companion_ProvideFactoryFactory(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider) {
        this.assistedFactoryProvider = assistedFactoryProvider;
    }

    public static BackendListViewModelModule_Companion_ProvideFactoryFactory create(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> assistedFactoryProvider) {
        return new BackendListViewModelModule_Companion_ProvideFactoryFactory(assistedFactoryProvider);
    }

    public static ViewModelProvider.Factory provideFactory(
            BackendListViewModelModule.BackendListViewModelFactory backendListViewModelFactory) {
        ViewModelProvider.Factory viewModelFactory = BackendListViewModelModule.Companion.provideFactory(backendListViewModelFactory);
        // A null result from the companion method throws a NullPointerException here instead of
        // reaching the caller.
        Preconditions.checkNotNullFromProvides(viewModelFactory);
        return viewModelFactory;
    }

    @Override
    public ViewModelProvider.Factory get() {
        return provideFactory(assistedFactoryProvider.get());
    }
}
