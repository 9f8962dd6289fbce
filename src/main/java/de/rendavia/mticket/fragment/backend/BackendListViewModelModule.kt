/*
 * Dagger module that provides a ViewModelProvider.Factory building BackendListViewModel through
 * the assisted factory, which Dagger generates from the interface declared here.
 */
package de.rendavia.mticket.fragment.backend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory

@Module
interface BackendListViewModelModule {
    companion object {
        @Provides
        fun provideFactory(
            assistedFactory: BackendListViewModelFactory
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is not consulted: every request gets a BackendListViewModel, cast
                    // unchecked to T.
                    return assistedFactory.create() as T
                }
            }
        }
    }

    /**
     * Dagger generates this factory's implementation; create takes no parameters because the
     * ViewModel's constructor has no assisted arguments.
     */
    @AssistedFactory
    interface BackendListViewModelFactory {
        fun create(): BackendListViewModel
    }
}
