/*
 * Registers InfoOptionViewModel under its ViewModelKey so a keyed lookup can hand it out as a
 * ViewModel.
 */
package de.rendavia.mticket.options;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface InfoOptionViewModelModule {

    @ViewModelKey(clazz = InfoOptionViewModel.class)
    ViewModel provideCreditListViewModel(InfoOptionViewModel viewModel);
}
