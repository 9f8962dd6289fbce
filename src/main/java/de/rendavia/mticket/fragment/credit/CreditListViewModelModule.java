package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface CreditListViewModelModule {

    /**
     * Binds CreditListViewModel as ViewModel, keyed by its class.
     */
    @ViewModelKey(clazz = CreditListViewModel.class)
    ViewModel provideCreditListViewModel(CreditListViewModel creditListViewModel);

}
