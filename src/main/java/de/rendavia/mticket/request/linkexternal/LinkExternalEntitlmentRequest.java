/*
 * Links an external entitlement by POSTing a JSON object built by the caller to the active
 * backend's entitlement URL, with authentication, then parses the reply into an
 * ExternalEntitlementResponse. The body is serialized with JsonObject.toString at construction, so
 * later changes to the object are not sent.
 */
package de.rendavia.mticket.request.linkexternal;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.linkexternal.ExternalEntitlementResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class LinkExternalEntitlmentRequest extends TickeosRequest<ExternalEntitlementResponse> {

    private static final String TAG = "LinkExternalEntitlmentRequest";

    public LinkExternalEntitlmentRequest(final Context context, final JsonObject requestBody) {
        // A null requestBody fails here with a NullPointerException before the request exists.
        super(context, BackendManager.getActiveBackend().getExternalEntitlementUrl(), requestBody.toString());
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void setRequestMethod(final HttpURLConnection urlConnection) {
        try {
            // 'POST' request
            urlConnection.setRequestMethod(RequestMethod.POST.key);
        } catch (ProtocolException e) {
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public ExternalEntitlementResponse createResponseObject(BaseHttpResponse response) {
        // Gson parse exceptions are not caught and reach the caller.
        return GsonUtils.getGson().fromJson(response.getBody(), ExternalEntitlementResponse.class);
    }

}
