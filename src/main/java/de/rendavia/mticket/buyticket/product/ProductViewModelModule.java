/*
 * Exposes ProductViewModel as a ViewModel keyed by its class through ViewModelKey.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface ProductViewModelModule {

    @ViewModelKey(clazz = ProductViewModel.class)
    ViewModel provideProductViewModel(ProductViewModel viewModel);

}
