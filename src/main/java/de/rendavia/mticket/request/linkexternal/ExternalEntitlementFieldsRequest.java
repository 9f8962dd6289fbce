/*
 * Requests the field definitions for external entitlements with an authenticated POST to the
 * active backend's fields URL, and parses the JSON reply into an
 * ExternalEntitlementFieldsResponse. Unlike the other POST requests here, it passes no body to the
 * superclass.
 */
package de.rendavia.mticket.request.linkexternal;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.linkexternal.ExternalEntitlementFieldsResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class ExternalEntitlementFieldsRequest extends TickeosRequest<ExternalEntitlementFieldsResponse> {

    private static final String TAG = "ExternalEntitlementFieldsRequest";

    public ExternalEntitlementFieldsRequest(final Context context) {
        // The two-argument super constructor is used, so no request body is supplied.
        super(context, BackendManager.getActiveBackend().getExternalEntitlementFieldsUrl());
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
            // Only logged; the request is not aborted.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public ExternalEntitlementFieldsResponse createResponseObject(BaseHttpResponse response) {
        return GsonUtils.getGson().fromJson(response.getBody(), ExternalEntitlementFieldsResponse.class);
    }

}
