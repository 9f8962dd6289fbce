/*
 * Sends a customer's login credentials as a JSON body in an authenticated POST to the active
 * backend's save URL. It then parses the reply body into a CustomerLoginCredentialsSaveResponse
 * with the shared Gson instance.
 */
package de.rendavia.mticket.request.password;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.password.CustomerLoginCredentialsSaveResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class CustomerLoginCredentialsSaveRequest extends TickeosRequest<CustomerLoginCredentialsSaveResponse> {

    private static final String TAG = "CustomerLoginCredentialsSaveRequest";

    public CustomerLoginCredentialsSaveRequest(Context context, JsonObject credentials) {
        // Changes to credentials after this constructor runs are not sent, because its string form is
        // captured here.
        super(context, BackendManager.getActiveBackend().getCustomerLoginCredentialsSaveUrl(), credentials.toString());
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Always true, so saving credentials is flagged as needing an authenticated user whatever
        // the session state.
        return true;
    }

    @Override
    public void setRequestMethod(HttpURLConnection conn) {
        try {
            conn.setRequestMethod(RequestMethod.POST.key);
        } catch (ProtocolException e) {
            // On a ProtocolException the error is only logged and not rethrown, which leaves the
            // connection's earlier method in place.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public CustomerLoginCredentialsSaveResponse createResponseObject(BaseHttpResponse resp) {
        // A body holding the JSON literal null gives null instead of a response object.
        return GsonUtils.getGson().fromJson(resp.getBody(), CustomerLoginCredentialsSaveResponse.class);
    }

}
