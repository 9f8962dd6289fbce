package de.rendavia.mticket.fragment.trip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory

/**
 * Provides factory use for the viewModel
 * Since TripFragmentViewModel is a [AssistedFactory] injected ViewModel and not
 * a standard ViewModel-daggerInjection, we need to pass the AssistedFactory into the
 * the [ViewModelProvider] for the TripViewModel to own its own ViewModelFactory.
 */
@Module
interface TripViewModelModule {
    companion object {

        @Provides
        fun provideFactory(
                assistedFactory: TripFragmentViewModelFactory,
                tripDatabaseId: Long
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The requested class is ignored, so the unchecked cast holds only when
                    // TripFragmentViewModel is asked for.
                    return assistedFactory.create(tripDatabaseId) as T
                }
            }
        }
    }

    @AssistedFactory
    interface TripFragmentViewModelFactory {
        fun create(databaseId: Long): TripFragmentViewModel
    }
}
