/*
 * Turns the library's customer-data result into either a JSON string or an error on a
 * CustomerDataCallback.
 */
package de.talnolor.ticketing.tickeos

import de.rendavia.mticket.model.customer.CustomerData
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback

import haf.CustomerDataCallback

class CustomerDataAdapter(private val callback: CustomerDataCallback) : CustomerDataRequestCallback {

    override fun onError(httpResponseStatus: HttpResponseStatus) {
        callback.onError()
    }

    /**
     * A success that carries null data is reported through onError, so each call here produces
     * exactly one of the two outcomes.
     */
    override fun onSuccess(customerData: CustomerData?) {
        customerData?.let {
            callback.onCustomerDataJson(it.toJson())
        } ?: callback.onError()
    }
}
