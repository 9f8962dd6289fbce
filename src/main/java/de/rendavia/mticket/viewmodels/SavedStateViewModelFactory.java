package de.rendavia.mticket.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

/**
 * Factory for creating {@link ViewModel} with special constructor that contains {@link SavedStateHandle} as
 * individual constructor argument.
 *
 * @param <T> the {@link ViewModel} type.
 */
public interface SavedStateViewModelFactory<T extends ViewModel> {

    /**
     * Receives the SavedStateHandle that the created ViewModel keeps for its saved state.
     */
    T create(SavedStateHandle handle);
}
