/*
 * Picks the payment method to preselect from a list: a lone method if it is usable, otherwise the
 * first usable customer default, otherwise none. A method counts as usable when it is selectable
 * and FeatureChecker reports it available. The instance method only forwards to the companion with
 * the stored context.
 */
package de.rendavia.mticket.buyticket.payment

import android.content.Context

import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.common.ListUtils
import de.rendavia.mticket.model.payment.Payment

/**
 * Helper class with basic logic for payment methods
 */
class PaymentMethodHandler(private val context: Context) {

    fun getPreselectedPayment(paymentMethods: List<Payment?>): Payment? = getPreselectedPayment(context, paymentMethods)

    companion object {
        // Returns the first entry that is both a customer default and usable. A null entry throws
        // at payment!!.
        private fun getCustomerDefaultPaymentMethod(context: Context, paymentMethods: List<Payment?>?): Payment? = paymentMethods?.find { payment -> payment!!.isCustomerDefault && (isPaymentAvailable(context, payment)) }

        private fun hasDefaultPaymentMethod(context: Context, paymentMethods: List<Payment?>?): Boolean = (getCustomerDefaultPaymentMethod(context, paymentMethods) != null)

        // Example: for [A, default but unavailable; B, default and available; C] the result is B.
        // For [C] alone it is C when C is usable, default or not. For [A, C] with no usable
        // default it is null.
        fun getPreselectedPayment(context: Context, paymentMethods: List<Payment?>): Payment? {
            return if (!ListUtils.isListEmpty(paymentMethods)) {
                if (paymentMethods.size == 1) {
                    paymentMethods.first().takeIf { isPaymentAvailable(context, it) }
                } else if (hasDefaultPaymentMethod(context, paymentMethods)) {
                    getCustomerDefaultPaymentMethod(context, paymentMethods)
                } else {
                    null
                }
            } else {
                null
            }
        }

        fun isPaymentAvailable(context: Context?, payment: Payment?): Boolean {
            return (payment!!.isSelectable && (FeatureChecker.isAvailable(context!!, payment.neededFeatures).status == FeatureChecker.AVAILABLE))
        }

    }
}
