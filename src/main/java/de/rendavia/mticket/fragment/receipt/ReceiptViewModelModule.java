/*
 * Registers ReceiptViewModel as a ViewModel, keyed by its own class through ViewModelKey.
 */
package de.rendavia.mticket.fragment.receipt;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface ReceiptViewModelModule {

    @ViewModelKey(clazz = ReceiptViewModel.class)
    ViewModel provideReceiptViewModel(ReceiptViewModel receiptViewModel);

}
