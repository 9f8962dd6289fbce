/*
 * Prices a shopping cart for a summary screen and keeps the shared cart context in step with the
 * result. getCartPrice runs the request on the IO dispatcher, removes products the response flags
 * with errors, and re-requests the price for the trimmed cart. It then picks a payment method and
 * writes the priced body, response and payment back into CartContextStorage. Failures and cart
 * changes surface through the error event flow, and a counter tracks overlapping requests.
 */
package de.rendavia.mticket.buyticket.summary

import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.utils.CoDispatchers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import haf.ApiResult
import haf.CartPriceRequestHandler
import haf.Event
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SummaryViewModel(
    private val cartPriceRequestHandler: CartPriceRequestHandler,
    private val mobileShopSession: MobileShopSession,
    private val cartContextStorage: CartContextStorage,
    private val coDispatchers: CoDispatchers,
    private val paymentMethodHandler: PaymentMethodHandler,
) : ViewModel() {

    private val _error = MutableStateFlow<Event<SummaryEvent>>(Event(null))
    val error: StateFlow<Event<SummaryEvent>> = _error
    /**
     * A counter rather than a boolean, so overlapping requests (such as the re-requests started
     * inside getCartPrice) each add one. Loading stays true until all have finished: with two
     * requests in flight the count is 2, and after one finishes it is 1, which still maps to true.
     */
    private val _loading = MutableStateFlow(0)
    val loading: Flow<Boolean> = _loading.map { it > 0 }

    /**
     * Stops collecting the storage flow five seconds after the last subscriber leaves; until the
     * storage flow emits, the value is an empty CartContext().
     */
    val cartContext = cartContextStorage.getCartContextFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        CartContext()
    )

    private val _customerFields = MutableStateFlow<JsonObject>(JsonObject())
    /**
     * Re-emits the latest fields whenever the cart context emits; the context value itself is
     * ignored.
     */
    val customerFields: Flow<JsonObject> = _customerFields.combine(cartContext) { fields, _ -> fields }

    fun incrementLoading() = _loading.update { it + 1 }

    private fun decrementLoading() = _loading.update { it - 1 }

    fun isLoading(): Boolean = _loading.value > 0

    fun getCartPrice(body: CartPriceRequestBody) {
        viewModelScope.launch(coDispatchers.io) {
            incrementLoading()
            try {
                // The second argument is true when the session is not both registered and
                // authenticated.
                val result = cartPriceRequestHandler.requestCartPrice(
                    body.toDto(),
                    !mobileShopSession.isRegisteredAndAuthenticated()
                )

                // Any result other than Success makes this cast throw, which the catch below
                // reports as a ThrowableEvent.
                val cartPriceResponse = CartPriceResponse.fromDto((result as ApiResult.Success).data)

                // iterate on products in cart to check for errors. Remove if error
                cartPriceResponse.cart.products.forEach { product ->
                    if (product.errors.isNotEmpty()) {
                        val cartCopy = cartContextStorage.cartContext.cartPriceRequestBody.cart
                        with(cartCopy) {
                            products.remove(product)
                        }
                        val updatedCartContext = cartContextStorage.cartContext.copy(
                            cartPriceRequestBody = cartContextStorage.cartContext.cartPriceRequestBody.copy(cart = cartCopy)
                        )
                        // The trimmed context is stored before the re-request. Each flagged
                        // product starts its own new request, so two flagged products launch two
                        // more coroutines, each raising the loading counter.
                        cartContextStorage.cartContext = updatedCartContext

                        // Now request the cart price again
                        getCartPrice(updatedCartContext.cartPriceRequestBody)
                        // now show error message to user if there is one
                        product.errors.firstOrNull()?.errorMessage?.let { errorMessage ->
                            _error.value = Event(SummaryEvent.TicketsErrorEvent(errorMessage))
                        }
                    }
                }

                // The payment is chosen in this order: the offered method whose id matches the
                // stored payment, then the stored payment as is, then the handler's preselection,
                // then the first offered method. It is null if none of these exists.
                val paymentMethodHandler = paymentMethodHandler
                // keep the previously selected payment
                val payment = cartPriceResponse.paymentMethods
                    ?.firstOrNull { it.id == cartContextStorage.cartContext.payment?.id }
                    ?: cartContextStorage.cartContext.payment
                    ?:
                    // try to get a preselected payment
                    paymentMethodHandler.getPreselectedPayment(cartPriceResponse.paymentMethods ?: emptyList())
                    // if no payment is preselected, pick the first payment
                    ?: cartPriceResponse.paymentMethods?.firstOrNull()

                // the stored context and the priced body: cartContext.value may still be the flow's empty start value
                cartContextStorage.cartContext = cartContextStorage.cartContext.copy(
                    cartPriceRequestBody = body.copy().apply {
                        // take over the vouchers from the response
                        cart.vouchers = cartPriceResponse.cart.vouchers
                    },
                    cartPriceResponse = cartPriceResponse,
                    payment = payment
                )

                // send out event if products in cart have changed when compared to the request
                val diff = body.cart.products.size - cartPriceResponse.cart.products.size
                // For example, 3 products requested and 2 returned gives a diff of 1 and a
                // TicketsInCartChangedEvent(1); an equal or larger response sends no event.
                if (diff > 0) {
                    _error.value = Event(SummaryEvent.TicketsInCartChangedEvent(diff))
                }
            } catch (e: Throwable) {
                _error.value = Event(SummaryEvent.ThrowableEvent(e))
            } finally {
                // Runs on success and failure alike, so every increment above is matched and
                // loading cannot stay stuck at true.
                decrementLoading()
            }
        }
    }

    fun setCustomerFields(obj: JsonObject) {
        // Since cartContext is a StateFlow that always holds a value, the combined customerFields
        // flow emits the new object at once.
        _customerFields.value = obj
    }
}
