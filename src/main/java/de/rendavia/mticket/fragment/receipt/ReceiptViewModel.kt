/*
 * Builds a receipt request from an optional email and ticket meta, sends it through the request
 * handler on the IO dispatcher, and exposes loading, result and error as state flows for a UI to
 * observe. Loading is set true before the request and false after it, whether the request
 * succeeded or threw. A success fills receipt, while any throwable is wrapped in an Event and put
 * into error. Htaccess entries are shared from the repository flow while subscribed.
 */
package de.rendavia.mticket.fragment.receipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.model.manifest.HtaccessRepository
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.Event
import haf.ReceiptResponse
import haf.ReceiptItem
import haf.ReceiptRequest
import haf.ReceiptRequestHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ReceiptViewModel(
    htaccessRepository: HtaccessRepository,
    private val coDispatchers: CoDispatchers,
    private val receiptRequestHandler: ReceiptRequestHandler,
) : ViewModel() {

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _receipt = MutableStateFlow<ReceiptResponse?>(null)
    val receipt: StateFlow<ReceiptResponse?> = _receipt

    private val _error = MutableStateFlow<Event<Throwable>?>(Event(null))
    val error: StateFlow<Event<Throwable>?> = _error

    /**
     * WhileSubscribed(5_000L) keeps the repository flow collected for five seconds after the last
     * subscriber leaves, so a short gap such as a configuration change does not restart it; the
     * empty list is the value seen before the first emission.
     */
    val htAccessEntries = htaccessRepository.getAllAsFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000L),
        emptyList(),
    )

    fun executeReceiptRequest(
        email: String?,
        meta: BaseTicketMeta?,
    ) {
        viewModelScope.launch(coDispatchers.io) {
            _loading.value = true
            try {
                val receiptRequest = ReceiptRequest(
                    items = listOf(ReceiptItem(meta?.purchaseId, meta?.customerCode)),
                    method = if (!email.isNullOrEmpty()) {
                        DeliveryMethod.Email
                    } else {
                        DeliveryMethod.App
                    }.method,
                    email = email,
                )
                val receiptResult = receiptRequestHandler.execute(receiptRequest)
                // any other result fails the cast and is reported as error
                _receipt.value = (receiptResult as ApiResult.Success).data
            } catch (e: Throwable) { // ensure that exceptions are handled
                _error.value = Event(e)
            }
            // Runs after both the success path and the catch block, so loading is reset in both
            // cases.
            _loading.value = false
        }
    }

    /**
     * Each object carries the string sent as the method value of the request.
     */
    sealed class DeliveryMethod(val method: String) {
        object App : DeliveryMethod("app")
        object Email : DeliveryMethod("email")
    }
}
