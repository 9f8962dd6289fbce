/*
 * Registers ExternalProductViewModel under its class as a ViewModelKey, exposing it as a plain
 * ViewModel.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface ExternalProductViewModelModule {
    @ViewModelKey(clazz = ExternalProductViewModel.class)
    public ViewModel provideExternalProductViewModel(ExternalProductViewModel viewModel);
}
