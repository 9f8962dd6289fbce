/*
 * Picks the label, tracking string and next step for the product screen's proceed button from five
 * input flows. combine emits nothing until every flow has produced a value, then re-evaluates on
 * each new emission using the latest value of all five. The when block checks its cases in a fixed
 * order: a change to an existing product, then login, then account errors, then missing payment,
 * then shopping-cart support. The first match wins, so reordering the branches changes which step
 * users see.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.model.credit.CreditInfo
import de.tickeos.mobile.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.math.BigDecimal

class ProceedButtonChangeUseCaseImpl(private val paymentMethodHandler: PaymentMethodHandler) {

    fun getProceedButtonInformation(
        cartContextFlow: Flow<CartContext>,
        isChangeOnExistingProductFlow: Flow<Boolean>,
        isLoginStepNeededFlow: Flow<Boolean>,
        guidFlow: Flow<String>,
        creditsFlow: Flow<List<CreditInfo>>,
    ): Flow<ProductProceedButtonState> {

        return combine(
            cartContextFlow,
            isChangeOnExistingProductFlow,
            isLoginStepNeededFlow,
            guidFlow,
            creditsFlow
        ) { cartContext, isChangeOnExistingProduct, isLoginStepNeeded, guid, credits ->
            when {
                // This case comes first, so editing an existing product goes to the summary even
                // when login or payment data are still missing.
                isChangeOnExistingProduct -> {
                    ProductProceedButtonState(
                        R.string.eos_ms_button_proceed_summary_cart_changes,
                        R.string.eos_ms_tickeos_tracking_product_button_summary,
                        ProceedType.SUMMARY
                    )
                }

                isLoginStepNeeded -> {
                    NEXT_STEP_LOGIN
                }

                // A null cartPriceResponse yields null here, which fails the == true check, so a
                // cart that has not been priced yet falls through.
                cartContext.cartPriceResponse?.hasAccountErrors() == true -> {
                    NEXT_STEP_CUSTOMER_DATA
                }

                // All three conditions must hold: there is no selected payment, the response
                // offers methods, and the handler preselects none of them. If the handler
                // preselects any method, this step is skipped.
                cartContext.payment == null
                        && cartContext.cartPriceResponse?.hasPaymentMethods() == true
                        && paymentMethodHandler.getPreselectedPayment(
                    cartContext.cartPriceResponse?.paymentMethods ?: emptyList()
                ) == null -> {
                    NEXT_STEP_PAYMENT_LIST
                }

                // When the active backend supports a shopping cart, every remaining case gets the
                // same cart summary label, and the price and credit checks below are not reached.
                BackendManager.getActiveBackend().hasFeatureShoppingCart() -> {
                    NEXT_STEP_SUMMARY
                }

                else -> {
                    // The product is looked up by guid in the priced cart, and any null along the
                    // chain leaves price or identifier null.
                    val price = cartContext.cartPriceResponse?.cart?.getProduct(guid)?.price
                    val cartProductIdentifier =
                        cartContext.cartPriceResponse?.cart?.getProduct(guid)?.productIdentifier

                    // compareTo ignores scale, so a price of 0.00 counts as zero here, whereas
                    // equals(BigDecimal.ZERO) would return false. A null price makes the
                    // comparison null, which selects the plain no-cart label.
                    if (price?.compareTo(BigDecimal.ZERO) == 0) {
                        // This picks the validation label when a credit covers the product's
                        // identifier. A null identifier never matches, so it falls back to the
                        // zero-price label.
                        if (credits.any { cartProductIdentifier != null && it.productIdentifier == cartProductIdentifier }) {
                            ProductProceedButtonState(
                                R.string.eos_ms_button_proceed_summary_no_cart_validate,
                                R.string.eos_ms_tickeos_tracking_product_button_summary,
                                ProceedType.SUMMARY
                            )
                        } else {
                            ProductProceedButtonState(
                                R.string.eos_ms_button_proceed_summary_no_cart_price_zero,
                                R.string.eos_ms_tickeos_tracking_product_button_summary,
                                ProceedType.SUMMARY
                            )
                        }
                    } else {
                        ProductProceedButtonState(
                            R.string.eos_ms_button_proceed_summary_no_cart,
                            R.string.eos_ms_tickeos_tracking_product_button_summary,
                            ProceedType.SUMMARY
                        )
                    }
                }
            }
        }
    }

    /**
     * These are shared immutable states, reused on every emission instead of being rebuilt.
     */
    companion object {
        private val NEXT_STEP_LOGIN = ProductProceedButtonState(
            R.string.eos_ms_button_proceed_login,
            R.string.eos_ms_tickeos_tracking_product_button_login,
            type = ProceedType.LOGIN
        )

        private val NEXT_STEP_CUSTOMER_DATA = ProductProceedButtonState(
            R.string.eos_ms_button_proceed_customer_data,
            R.string.eos_ms_tickeos_tracking_product_button_personal_data,
            type = ProceedType.CUSTOMER_DATA
        )

        private val NEXT_STEP_PAYMENT_LIST = ProductProceedButtonState(
            R.string.eos_ms_button_proceed_payment_list,
            R.string.eos_ms_tickeos_tracking_product_button_payment_list,
            type = ProceedType.PAYMENT_LIST
        )

        private val NEXT_STEP_SUMMARY = ProductProceedButtonState(
            R.string.eos_ms_button_proceed_summary_cart,
            R.string.eos_ms_tickeos_tracking_product_button_summary,
            type = ProceedType.SUMMARY
        )

        /**
         * This is a public alias of the login state, so outside code sees it as the default button
         * configuration.
         */
        val NEXT_STEP_DEFAULT = NEXT_STEP_LOGIN
    }
}
