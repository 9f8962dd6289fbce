/*
 * Runs the payment-method screen: it shows a list of payment methods and runs add, remove and
 * set-default requests through the payment handler. The list comes from the server when the
 * standalone flag is true, and from the stored cart price response when it is false. Each
 * operation runs in viewModelScope and raises a shared loading counter before its work, then
 * lowers it after. Failures go to error as Event values, and successes of the three edit
 * operations go to paymentResult. fetchCartContext stores a fresh cart price before it triggers a
 * list reload, so the non-standalone list sees the new payment methods.
 */
package de.rendavia.mticket.buyticket.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.payment.PaymentMethodAddRequestBody
import de.rendavia.mticket.model.payment.PaymentMethodAddResponse
import de.rendavia.mticket.model.payment.PaymentMethodSetDefaultResponse
import de.rendavia.mticket.session.MobileShopSession
import haf.ApiResult
import haf.CartPriceRequestHandler
import haf.Event
import haf.PaymentDto
import haf.PaymentRemoveRequestDto
import haf.PaymentRequestHandler
import haf.PaymentSetDefaultRequestDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val paymentRequestHandler: PaymentRequestHandler,
    private val cartContextStorage: CartContextStorage,
    private val cartPriceRequestHandler: CartPriceRequestHandler,
    private val session: MobileShopSession
) : ViewModel() {

    /**
     * Starts as Event(null). Any failing operation replaces it with an Event of its throwable;
     * list loads that are only cancelled are the exception.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error

    /**
     * Counts operations in flight. With an add and a remove running at once it reads 2, and it
     * returns to 0 as each one finishes.
     */
    private val _loading = MutableStateFlow(0)
    val loading: StateFlow<Int> = _loading

    /**
     * True makes getPaymentList call the server; false makes it read the cart context.
     */
    private val _isCalledStandalone = MutableStateFlow(false)
    val isCalledStandalone: StateFlow<Boolean> = _isCalledStandalone

    /**
     * Because overflow is DROP_LATEST rather than SUSPEND, emitting never suspends and tryEmit
     * never fails. Replay 1 means a new collector also receives the last trigger.
     */
    private val _paymentListRefreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    // Emits once on collection start so the list is loaded initially
    private val paymentListRefreshTrigger: Flow<Unit> = _paymentListRefreshTrigger.asSharedFlow().onStart {
        emit(Unit)
    }

    /**
     * combine re-emits when either the flag or a trigger arrives, and transformLatest cancels a
     * load that is still running when a newer value comes in. stateIn starts with emptyList and
     * keeps the upstream alive for 5000 ms after the last subscriber leaves.
     */
    val paymentList: Flow<List<Payment>> =
        isCalledStandalone.combine(paymentListRefreshTrigger) { isCalledStandalone, _ ->
            isCalledStandalone
        }.transformLatest { isCalledStandalone ->
            runCatching {
                // runCatching also catches the cancellation, so the also block still decrements
                // and the counter stays balanced when a load is superseded.
                incrementLoading()
                emit(getPaymentList(isCalledStandalone))
            }.onFailure { throwable ->
                when (throwable) {
                    is CancellationException -> {
                        // This is logged instead of reported, because a newer flag or trigger
                        // already started a replacement load.
                        LogCat.d("PaymentViewModel", "paymentList was canceled due to a later request")
                    }

                    else -> _error.value = Event(throwable)
                }
            }.also { decrementLoading() }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The floor keeps the counter at 0 when it is decremented at 0, instead of going to -1.
     */
    private fun decrementLoading() {
        _loading.update { (it - 1).coerceAtLeast(0) }
    }

    private fun incrementLoading() {
        _loading.update { it + 1 }
    }

    fun addPayment(requestBody: PaymentMethodAddRequestBody) {
        viewModelScope.launch {
            runCatching {
                incrementLoading()
                // Any result other than ApiResult.Success fails this cast, and runCatching sends
                // it to error.
                val paymentAddResponse: PaymentMethodAddResponse = PaymentMethodAddResponse.fromPaymentAddResponseDto(
                    (paymentRequestHandler.addPayment(
                        PaymentMethodAddRequestBody.toPaymentAddRequestDto(requestBody)
                    ) as ApiResult.Success).data
                )
                // The request body is paired with the response so onSuccess can put both into
                // PaymentResult.Add.
                paymentAddResponse to requestBody
            }.onSuccess { (paymentAddResponse, paymentMethodAddRequestBody) ->
                _paymentResult.value = Event(
                    PaymentResult.Add(
                        paymentMethodAddRequestBody,
                        paymentAddResponse
                    )
                )
            }.onFailure { throwable ->
                _error.value = Event(throwable)
            }.also { decrementLoading() }
        }
    }

    fun fetchCartContext() {
        viewModelScope.launch {
            runCatching {
                incrementLoading()
                val cartPriceRequestDto =
                    cartContextStorage.cartContext.cartPriceRequestBody.toDto()
                // The second argument is true only when the session is not registered and
                // authenticated.
                val cartPriceResponseDto = (cartPriceRequestHandler.requestCartPrice(
                    cartPriceRequestDto,
                    !session.isRegisteredAndAuthenticated(),
                ) as ApiResult.Success).data
                CartPriceResponse.fromDto(cartPriceResponseDto).also {
                    // The stored context is replaced with a copy that holds the new price
                    // response, and every other field is kept.
                    cartContextStorage.cartContext = cartContextStorage.cartContext.copy(
                        cartPriceResponse = it
                    )
                }
                // This runs after the store, so the reload in getPaymentList(false) reads the
                // updated paymentMethods.
                _paymentListRefreshTrigger.emit(Unit)
            }.onFailure { throwable ->
                _error.value = Event(throwable)
            }.also { decrementLoading() }
        }
    }

    /**
     * Requests a reload of [paymentList] by emitting into its refresh trigger.
     *
     * @return True if the flow emission of a [Unit] was successful
     */
    fun loadPaymentList(): Boolean {
        // With the DROP_LATEST overflow this call always returns true.
        return _paymentListRefreshTrigger.tryEmit(Unit)
    }

    /**
     * Sends only the payment id. The response's paymentDto may be null, and the Remove result
     * keeps the original payment next to it.
     */
    fun removePayment(payment: Payment) {
        viewModelScope.launch {
            runCatching {
                incrementLoading()
                (paymentRequestHandler.removePayment(PaymentRemoveRequestDto(payment.id))
                    as ApiResult.Success)
                    .data
                    .paymentDto
            }.onSuccess { paymentDto ->
                _paymentResult.value = Event(PaymentResult.Remove(payment, paymentDto))
            }.onFailure { throwable ->
                _error.value = Event(throwable)
            }.also { decrementLoading() }
        }
    }

    /**
     * Sends the payment id, converts the response DTO into PaymentMethodSetDefaultResponse, and
     * publishes it as SetDefault.
     */
    fun setDefaultPayment(payment: Payment) {
        viewModelScope.launch {
            runCatching {
                incrementLoading()
                val paymentSetDefaultResponseDto =
                    (paymentRequestHandler.setDefaultPayment(PaymentSetDefaultRequestDto(payment.id))
                        as ApiResult.Success).data
                val paymentSetDefaultResponse: PaymentMethodSetDefaultResponse =
                    PaymentMethodSetDefaultResponse.fromPaymentSetDefaultResponseDto(
                        paymentSetDefaultResponseDto
                    )
                paymentSetDefaultResponse
            }.onSuccess { paymentSetDefaultResponse ->
                _paymentResult.value =
                    Event(
                        PaymentResult.SetDefault(
                            paymentSetDefaultResponse
                        )
                    )
            }.onFailure { throwable ->
                _error.value = Event(throwable)
            }.also { decrementLoading() }
        }
    }

    fun setStandalone(isStandalone: Boolean) {
        // StateFlow ignores an equal value, so setting the same flag again does not reload the
        // list; a change does, through combine.
        _isCalledStandalone.value = isStandalone
    }

    private suspend fun getPaymentList(isCalledStandalone: Boolean): List<Payment> {
        return when (isCalledStandalone) {
            // Falls back to an empty list when no cart price response has been stored yet.
            false -> cartContextStorage.cartContext.cartPriceResponse?.paymentMethods
                ?: emptyList()

            // Fetches from the server and maps each DTO to Payment. A result that is not Success
            // throws into paymentList's failure handling.
            true -> (paymentRequestHandler.getPaymentList() as ApiResult.Success)
                .data
                .payments
                .map { Payment.fromDto(it) }
        }
    }

    /**
     * Only the successes of add, remove and set-default write this; list loads never touch it.
     */
    private val _paymentResult = MutableStateFlow<Event<PaymentResult>>(Event(null))
    val paymentResult: StateFlow<Event<PaymentResult>> = _paymentResult

    /**
     * Each case carries what the screen needs after one edit: Remove keeps the removed payment,
     * and Add keeps the submitted body next to the response.
     */
    sealed class PaymentResult {
        data class Remove(val payment: Payment, val paymentDto: PaymentDto?) : PaymentResult()
        data class SetDefault(val paymentSetDefaultResponse: PaymentMethodSetDefaultResponse) :
            PaymentResult()

        data class Add(
            val paymentMethodAddRequestBody: PaymentMethodAddRequestBody,
            val paymentAddResponse: PaymentMethodAddResponse
        ) : PaymentResult()
    }
}
