/*
 * Holds the checkout state of a cart: the price request, the latest price response, the chosen
 * payment, a login-accepted flag and a credits-only flag. Whenever the price response or its
 * payment method list changes, the chosen payment is swapped for the entry in the current list
 * with the same id, or cleared when no entry matches. copy builds a new instance from the current
 * or overridden values, passing the response and payment through ParcelUtils.copy with one Parcel
 * that is recycled afterwards.
 */
package de.rendavia.mticket.fragment.context

import android.os.Parcel
import de.rendavia.mticket.common.ParcelUtils
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.payment.Payment

class CartContext {

    var cartPriceRequestBody: CartPriceRequestBody = CartPriceRequestBody()
        set(value) {
            field = value
        }

    var cartPriceResponse: CartPriceResponse? = null
        set(value) {
            field = value
            // Re-resolves the chosen payment against the new response; setting null clears it, and
            // a payment with id "A" is cleared when the new list has no "A".
            checkSelectedPayment()
        }

    var payment: Payment? = null

    var isLoginAccepted: Boolean = false

    /**
     * True if the cart context only contains credits, false otherwise.
     */
    private var mHasOnlyCredits: Boolean = false

    fun hasOnlyCredits(): Boolean = mHasOnlyCredits

    fun setHasOnlyCredits(mHasOnlyCredits: Boolean) {
        this.mHasOnlyCredits = mHasOnlyCredits
    }

    /**
     * Uses the setter-less payment property directly, so it does not call itself again.
     */
    private fun checkSelectedPayment() {
        payment?.let {
            payment = getPaymentById(it.id)
        }
    }

    /**
     * Linear search where the first match wins on duplicate ids; a null response or a null list
     * gives null.
     */
    private fun getPaymentById(id: String?): Payment? {
        cartPriceResponse?.paymentMethods?.let { paymentList ->
            for (payment in paymentList) {
                if (payment.id == id) {
                    return payment
                }
            }
            return null
        } ?: return null

    }

    fun clearData() {
        cartPriceRequestBody = CartPriceRequestBody()
        // This assignment already clears payment through checkSelectedPayment, so the next line
        // only confirms that.
        cartPriceResponse = null
        payment = null
        isLoginAccepted = false
        mHasOnlyCredits = false
    }

    /**
     * Each parameter defaults to the current value, so callers override just the fields they name.
     */
    fun copy(cartPriceRequestBody: CartPriceRequestBody = this.cartPriceRequestBody,
                    cartPriceResponse: CartPriceResponse? = this.cartPriceResponse,
                    payment: Payment? = this.payment,
                    isLoginAccepted: Boolean = this.isLoginAccepted,
                    mHasOnlyCredits: Boolean = this.mHasOnlyCredits): CartContext {
        val copyContext = CartContext()
        // One Parcel serves both copies below and must be recycled only after both have run.
        val parcel = Parcel.obtain()

        copyContext.cartPriceRequestBody = cartPriceRequestBody.copy()
        copyContext.cartPriceResponse = ParcelUtils.copy(parcel, cartPriceResponse, CartPriceResponse::class.java.classLoader)
        copyContext.payment = ParcelUtils.copy(parcel, payment, Payment::class.java.classLoader)
        copyContext.isLoginAccepted = isLoginAccepted
        copyContext.mHasOnlyCredits = mHasOnlyCredits

        parcel.recycle()

        return copyContext
    }

    fun hasPaymentMethods(): Boolean {
        val cartPriceResponse = cartPriceResponse
        // The local val lets the null check smart-cast; the list still needs !! because its
        // property may change between reads.
        return cartPriceResponse != null && cartPriceResponse.paymentMethods != null && cartPriceResponse.paymentMethods!!.isNotEmpty()
    }

    fun setPaymentMethods(paymentMethods: List<Payment>?) {
        // Does nothing when there is no response yet, so the list is dropped.
        cartPriceResponse?.let {
            it.paymentMethods = paymentMethods
            checkSelectedPayment()
        } ?: return
    }
}
