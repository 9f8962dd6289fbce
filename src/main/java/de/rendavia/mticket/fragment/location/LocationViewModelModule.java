/*
 * Exposes LocationViewModel as a ViewModel, keyed by its own class through ViewModelKey.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface LocationViewModelModule {
    @ViewModelKey(clazz = LocationViewModel.class)
    public ViewModel provideLocationViewModel(LocationViewModel locationViewModel);
}
