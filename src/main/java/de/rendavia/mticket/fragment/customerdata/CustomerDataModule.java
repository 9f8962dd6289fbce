package de.rendavia.mticket.fragment.customerdata;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface CustomerDataModule {

    /**
     * Binds CustomerDataViewModel as ViewModel, keyed by its class.
     */
    @ViewModelKey(clazz = CustomerDataViewModel.class)
    ViewModel provideCustomerDataViewModel(CustomerDataViewModel customerDataViewModel);

}
