package de.rendavia.mticket.buyticket.productvoucher;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

/**
 * Binds the view model used by the product voucher screen.
 */
public interface ProductVoucherModule {
    /**
     * The view model is keyed by its class, so a lookup for ProductVoucherViewModel resolves to
     * this binding.
     */
    @ViewModelKey(clazz = ProductVoucherViewModel.class)
    ViewModel provideProductVoucher(ProductVoucherViewModel viewModel);
}
