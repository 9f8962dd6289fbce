package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

/**
 * Provides the {@link SummaryViewModel} under its {@link ViewModelKey}.
 */
public interface SummaryViewModelModule {
    /**
     * Binds SummaryViewModel as ViewModel, keyed by its class.
     */
    @ViewModelKey(clazz = SummaryViewModel.class)
    ViewModel provideViewModel(SummaryViewModel viewModel);
}
