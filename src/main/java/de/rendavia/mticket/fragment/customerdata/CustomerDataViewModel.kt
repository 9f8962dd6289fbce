/*
 * Holds the state of a customer-data screen as StateFlows: an in-flight request counter, the
 * loaded field definitions, the last save result, and separate error flows for loading and saving.
 * getCustomerData and sendCustomerData follow the same path. Each launches on the IO dispatcher in
 * viewModelScope and raises the counter. It takes the data out of the handler's ApiResult and maps
 * the DTO to a response model. It lowers the counter in finally. Results and errors are each
 * written to the flow that belongs to their own call, so the two calls never overwrite each
 * other's outcome.
 */
package de.rendavia.mticket.fragment.customerdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.model.customer.CustomerDataFieldsResponse
import de.rendavia.mticket.model.customer.CustomerDataSaveResponse
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.CustomerDataFieldsDto
import haf.CustomerDataRequestHandler
import haf.CustomerDataSaveResponseDto
import haf.Event
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CustomerDataViewModel(

        private val coDispatchers: CoDispatchers,
        private val customerDataRequestHandler: CustomerDataRequestHandler,

) : ViewModel() {

    /**
     * A count rather than a flag, so overlapping calls keep the screen loading until the last one
     * ends, e.g. 0 → 1 → 2 → 1 → 0.
     */
    private val _loading = MutableStateFlow(0)
    val loading: StateFlow<Int> = _loading

    private val _customerData = MutableStateFlow<Event<CustomerDataFieldsResponse>>(Event(null))
    val customerData: StateFlow<Event<CustomerDataFieldsResponse>> = _customerData

    /**
     * Unlike the other flows, this one holds the bare response rather than an Event, and stays
     * null until the first successful save.
     */
    private val _customerDataSend = MutableStateFlow<CustomerDataSaveResponse?>(null)
    val customerDataSend: StateFlow<CustomerDataSaveResponse?> = _customerDataSend

    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error

    private val _errorCustomerDataSend = MutableStateFlow<Event<Throwable>>(Event(null))
    val errorCustomerDataSend: StateFlow<Event<Throwable>> = _errorCustomerDataSend

    /**
     * The guard keeps the count from dropping below zero.
     */
    private fun decrementLoading() {
        if (_loading.value > 0) _loading.value -= 1
    }

    private fun incrementLoading() {
        _loading.value += 1
    }

    fun sendCustomerData(jsonObject: JsonObject?) {
        viewModelScope.launch(coDispatchers.io) {
            incrementLoading()
            try {
                // A null jsonObject is sent as the text "null", because Kotlin's toString on a
                // nullable receiver returns that string.
                val customerDataSaveDto = (customerDataRequestHandler.sendCustomerData(jsonObject.toString()) as ApiResult.Success<CustomerDataSaveResponseDto>).data

                _customerDataSend.value = CustomerDataSaveResponse.fromDto(customerDataSaveDto)
            } catch (e: Throwable) {
                // Save failures get their own flow, so observers of error only see load failures.
                _errorCustomerDataSend.value = Event(e)
            } finally {
                // finally also runs on failure or cancellation, so every increment is matched by
                // one decrement.
                decrementLoading()
            }
        }
    }

    fun getCustomerData() {
        viewModelScope.launch(coDispatchers.io) {
            incrementLoading()
            try {
                // As in sendCustomerData, a non-Success result throws here; the error ends up in _error
                // instead of _customerData.
                val customerDataFieldsDto: CustomerDataFieldsDto = (customerDataRequestHandler.getCustomerData() as ApiResult.Success<CustomerDataFieldsDto>).data

                _customerData.value = Event(CustomerDataFieldsResponse.fromDto(customerDataFieldsDto))
            } catch (e: Throwable) {
                _error.value = Event(e)
            } finally {
                decrementLoading()
            }
        }
    }

}
