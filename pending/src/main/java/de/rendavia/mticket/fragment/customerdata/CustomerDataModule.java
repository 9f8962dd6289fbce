package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.di.core.ViewModelKey;

import haf.n7a;

public interface CustomerDataModule {

    /**
     * Binds CustomerDataViewModel as n7a, keyed by its class.
     */
    @ViewModelKey(clazz = CustomerDataViewModel.class)
    n7a provideCustomerDataViewModel(CustomerDataViewModel customerDataViewModel);

}
