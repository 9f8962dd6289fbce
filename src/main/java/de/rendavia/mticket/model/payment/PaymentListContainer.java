package de.rendavia.mticket.model.payment;

import android.os.Parcelable;

import java.util.List;

/**
 * An answer that carries the customer's updated list of payment methods.
 */
public interface PaymentListContainer extends Parcelable {

    List<Payment> getPaymentList();

    boolean hasPaymentList();
}
