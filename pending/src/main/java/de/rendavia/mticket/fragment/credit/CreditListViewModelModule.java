package de.rendavia.mticket.fragment.credit;

import de.rendavia.mticket.di.core.ViewModelKey;

import haf.n7a;

public interface CreditListViewModelModule {

    /**
     * Binds CreditListViewModel as n7a, keyed by its class.
     */
    @ViewModelKey(clazz = CreditListViewModel.class)
    n7a provideCreditListViewModel(CreditListViewModel creditListViewModel);

}
