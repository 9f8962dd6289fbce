/*
 * Injects a BackendListViewModelFactory into BackendListFragment through Dagger's MembersInjector.
 * The fragment field viewModelFactoryProvider receives the factory instance itself, which is taken
 * from the provider on each injectMembers call.
 */
package de.rendavia.mticket.fragment.backend;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BackendListFragment_MembersInjector implements MembersInjector<BackendListFragment> {
    private final Provider<BackendListViewModelModule.BackendListViewModelFactory> viewModelFactoryProvider;

    public BackendListFragment_MembersInjector(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<BackendListFragment> create(
            Provider<BackendListViewModelModule.BackendListViewModelFactory> viewModelFactoryProvider) {
        return new BackendListFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactoryProvider(BackendListFragment instance,
                                BackendListViewModelModule.BackendListViewModelFactory viewModelFactoryProvider) {
        instance.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(BackendListFragment instance) {
        // One provider lookup per fragment instance injected.
        injectViewModelFactoryProvider(instance, viewModelFactoryProvider.get());
    }
}
