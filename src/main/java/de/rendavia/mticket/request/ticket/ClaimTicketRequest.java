/*
 * Sends a claim-ticket body as JSON in an authenticated POST and parses the reply into a
 * ClaimTicketResponse. The constructor accepts any URL, while create() fills in the active
 * backend's claim URL.
 */
package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.ClaimTicketRequestBody;
import de.rendavia.mticket.model.ticket.ClaimTicketResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class ClaimTicketRequest extends TickeosRequest<ClaimTicketResponse> {

    private static final String TAG = "ClaimTicketRequest";

    public ClaimTicketRequest(Context context, URL url, ClaimTicketRequestBody requestBody) {
        // requestBody is serialized when the request is constructed, so later edits to it are not
        // sent.
        super(context, url, GsonUtils.getGson().toJson(requestBody));
    }

    public static ClaimTicketRequest create(Context context, ClaimTicketRequestBody requestBody) {
        // The backend is looked up when create() is called, so switching backends afterwards does
        // not change this request's URL.
        final URL url = BackendManager.getActiveBackend().getClaimUrl();
        return new ClaimTicketRequest(context, url, requestBody);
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
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public ClaimTicketResponse createResponseObject(BaseHttpResponse resp) {
        // The shared Gson instance maps the body text, and a body holding JSON null gives null.
        return GsonUtils.getGson().fromJson(resp.getBody(), ClaimTicketResponse.class);
    }
}
