/*
 * Declares two bindings: QuickCheckoutPaymentRepositoryImpl serves as
 * QuickCheckoutPaymentRepository, and PaymentViewModel is exposed as a ViewModel under its
 * ViewModelKey.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface PaymentListModule {

    QuickCheckoutPaymentRepository quickCheckoutRepository(QuickCheckoutPaymentRepositoryImpl impl);

    @ViewModelKey(clazz = PaymentViewModel.class)
    ViewModel providePaymentList(PaymentViewModel paymentList);
}
