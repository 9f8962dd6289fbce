package de.rendavia.mticket.request.customer;

import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Answer to a request for the current customer's data.
 */
public interface CustomerDataRequestCallback {
    void onSuccess(CustomerData customerData);

    void onError(HttpResponseStatus status);
}
