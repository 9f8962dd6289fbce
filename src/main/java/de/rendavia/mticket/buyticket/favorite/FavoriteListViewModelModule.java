/*
 * Registers FavoriteListViewModel in a map of ViewModel bindings keyed by its class, so it can be
 * looked up by that class.
 */
package de.rendavia.mticket.buyticket.favorite;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

@Module
public interface FavoriteListViewModelModule {

    /**
     * Binds the injected FavoriteListViewModel itself as the map value; no separate instance is
     * built here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(clazz = FavoriteListViewModel.class)
    ViewModel provideFavoriteListViewModel(FavoriteListViewModel viewModel);
}
