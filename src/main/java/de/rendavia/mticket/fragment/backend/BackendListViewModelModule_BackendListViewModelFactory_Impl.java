/*
 * Implements the assisted BackendListViewModelFactory by delegating to
 * BackendListViewModel_Factory, so each create call builds a new BackendListViewModel. The static
 * create wraps a single Impl in an InstanceFactory, so every get on that provider returns that
 * same Impl.
 */
package de.rendavia.mticket.fragment.backend;

import dagger.internal.Provider;
import dagger.internal.InstanceFactory;

public final class BackendListViewModelModule_BackendListViewModelFactory_Impl implements BackendListViewModelModule.BackendListViewModelFactory {
    private final BackendListViewModel_Factory delegateFactory;

    public BackendListViewModelModule_BackendListViewModelFactory_Impl(
            BackendListViewModel_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public BackendListViewModel create() {
        return delegateFactory.get();
    }

    public static Provider<BackendListViewModelModule.BackendListViewModelFactory> create(
            BackendListViewModel_Factory delegateFactory) {
        return InstanceFactory.create(new BackendListViewModelModule_BackendListViewModelFactory_Impl(delegateFactory));
    }
}
