package de.rendavia.mticket.buyticket.summary;

import de.rendavia.mticket.di.core.ViewModelKey;

import haf.n7a;

/**
 * Provides the {@link SummaryViewModel} under its {@link ViewModelKey}.
 */
public interface SummaryViewModelModule {
    /**
     * Binds SummaryViewModel as n7a, keyed by its class.
     */
    @ViewModelKey(clazz = SummaryViewModel.class)
    n7a provideViewModel(SummaryViewModel viewModel);
}
