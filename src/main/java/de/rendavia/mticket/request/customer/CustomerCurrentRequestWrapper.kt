/*
 * Fetches the current customer's data away from the main dispatcher and reports the result to a
 * callback on the main dispatcher. getCustomerCurrentData calls the handler on the io dispatcher
 * and maps an OK response through toModel into CustomerData. Any other outcome keeps only a status
 * code. The callback then gets either onSuccess with the model or onError with a
 * HttpResponseStatus built from that code.
 */
package de.rendavia.mticket.request.customer

import de.rendavia.mticket.model.customer.CustomerData
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.utils.CoDispatchers
import haf.CustomerCurrentRequestHandler
import haf.CustomerDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerCurrentRequestWrapper(
    private val customerDataRequestHandler: CustomerCurrentRequestHandler,
    private val coDispatchers: CoDispatchers
) {
    /**
     * Copies the response fields by position, so this argument order must match the order of
     * CustomerData's constructor parameters.
     */
    fun toModel(customerData: CustomerDataResponse) =
        CustomerData(
            customerData.salutation,
            customerData.title,
            customerData.firstName,
            customerData.lastName,
            customerData.company,
            customerData.coName,
            customerData.phone,
            customerData.mobilePhone,
            customerData.email,
            customerData.birthday,
            customerData.addressAddition,
            customerData.street,
            customerData.streetNumber,
            customerData.streetNumberAddition,
            customerData.postalCode,
            customerData.city,
            customerData.country
        )

    fun getCustomerCurrentData(customerDataRequestCallback: CustomerDataRequestCallback) {
        // The new scope is not stored, so nothing in this class can cancel the launched job.
        CoroutineScope(coDispatchers.io).launch {
            var code: Int
            val model = try {
                val response = customerDataRequestHandler.getCustomerCurrent()
                code = response.code

                // An OK response whose data is null throws at the !!, and the catch turns that
                // into code -1.
                if (response.code == HttpResponseStatus.OK) toModel(response.data!!) else null
            } catch (_: Throwable) {
                // -1 marks a request that failed without an HTTP status
                code = -1
                null
            }

            withContext(coDispatchers.main) {
                if (model != null) {
                    customerDataRequestCallback.onSuccess(model)
                } else {
                    // Reached for a non-OK status, which carries its own code, and for a thrown
                    // failure, which carries -1; an OK response never gets here because toModel
                    // always returns a model.
                    customerDataRequestCallback.onError(HttpResponseStatus(code))
                }
            }
        }
    }
}
