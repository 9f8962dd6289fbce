package de.rendavia.mticket.request.customer

import de.rendavia.mticket.model.customer.CustomerData
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.utils.CoDispatchers
import haf.CustomerDataRequestHandler
import haf.CustomerDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerCurrentRequestWrapper(
    private val customerDataRequestHandler: CustomerDataRequestHandler,
    private val coDispatchers: CoDispatchers
) {
    /**
     * Arguments are positional, so their order must match the CustomerData constructor parameter
     * order.
     */
    fun toModel(customerData: CustomerDataResponse) =
        CustomerData(
            customerData.m(),
            customerData.q(),
            customerData.h(),
            customerData.i(),
            customerData.e(),
            customerData.d(),
            customerData.k(),
            customerData.j(),
            customerData.g(),
            customerData.b(),
            customerData.a(),
            customerData.n(),
            customerData.o(),
            customerData.p(),
            customerData.l(),
            customerData.c(),
            customerData.f()
        )

    fun getCustomerCurrentData(customerDataRequestCallback: CustomerDataRequestCallback) {
        // A new scope per call ties the request to no caller lifecycle, so nothing outside cancels
        // it.
        CoroutineScope(coDispatchers.io).launch {
            try {
                val response = customerDataRequestHandler.a()

                // Only the callback runs on the main dispatcher; the request itself stays on io.
                withContext(coDispatchers.main) {
                    // Only 200 counts as success; every other status, including other 2xx codes,
                    // goes to onError.
                    if (response.b == 200) {
                        customerDataRequestCallback.onSuccess(toModel(response.a))
                    } else {
                        customerDataRequestCallback.onError(HttpResponseStatus(response.b))
                    }
                }
            } catch (_: Throwable) {
                // -1 marks a request that failed without an HTTP status
                customerDataRequestCallback.onError(HttpResponseStatus(-1))
            }
        }
    }
}
