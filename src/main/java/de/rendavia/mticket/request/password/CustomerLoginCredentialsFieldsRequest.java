/*
 * Builds an authenticated POST request to the active backend's customer login credentials fields
 * URL. It parses the reply body into a CustomerLoginCredentialsFieldsResponse with the shared Gson
 * instance. The overrides give the base request its method, its authentication flag and its
 * parsing step.
 */
package de.rendavia.mticket.request.password;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.password.CustomerLoginCredentialsFieldsResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class CustomerLoginCredentialsFieldsRequest extends TickeosRequest<CustomerLoginCredentialsFieldsResponse> {

    private static final String TAG = "CustomerLoginCredentialsFieldsRequest";

    public CustomerLoginCredentialsFieldsRequest(Context context) {
        // The URL comes from whichever backend is active when the request is built, and no body is
        // passed to the base constructor.
        super(context, BackendManager.getActiveBackend().getCustomerLoginCretentialsFieldsUrl());
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void setRequestMethod(HttpURLConnection conn) {
        try {
            conn.setRequestMethod(RequestMethod.POST.key);
        } catch (ProtocolException e) {
            // A ProtocolException is only logged and not rethrown, so the connection keeps the
            // method it had before.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public CustomerLoginCredentialsFieldsResponse createResponseObject(BaseHttpResponse resp) {
        return GsonUtils.getGson().fromJson(resp.getBody(), CustomerLoginCredentialsFieldsResponse.class);
    }
}
