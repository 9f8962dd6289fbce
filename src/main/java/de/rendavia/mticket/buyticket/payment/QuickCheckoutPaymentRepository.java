/*
 * Stores, reads and clears the locally chosen default payment id for quick checkout.
 */
package de.rendavia.mticket.buyticket.payment;

public interface QuickCheckoutPaymentRepository {

    String getLocalDefaultPaymentId();

    void saveLocalDefaultPaymentId(String paymentId);

    void deleteLocalDefaultPaymentId();

}
