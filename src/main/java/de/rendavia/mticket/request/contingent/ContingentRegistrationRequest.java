/*
 * Sends a cart product as JSON in a POST to the active backend's contingent URL, without
 * authentication, and parses the reply body into a ContingentRegistrationResponse. The URL and the
 * body are fixed when the constructor runs, taken from whichever backend is active at that moment.
 */
package de.rendavia.mticket.request.contingent;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.contingent.ContingentRegistrationResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class ContingentRegistrationRequest extends TickeosRequest<ContingentRegistrationResponse> {

    private static final String TAG = "ContingentRegistrationRequest";

    public ContingentRegistrationRequest(final Context context, final CartProduct contingentProduct) {
        // use the contingent url as endpoint
        super(context, BackendManager.getActiveBackend().getContingentUrl(), GsonUtils.getGson().toJson(contingentProduct));
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Unlike the purchase request, this call adds no authentication header.
        return false;
    }

    @Override
    public void setRequestMethod(final HttpURLConnection urlConnection) {
        try {
            // 'POST' request
            urlConnection.setRequestMethod(RequestMethod.POST.key);
        } catch (ProtocolException e) {
            // Only logged; the request goes on with the connection's current method.
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public ContingentRegistrationResponse createResponseObject(BaseHttpResponse response) {
        // A Gson parse error is not caught here and propagates to the caller.
        return GsonUtils.getGson().fromJson(response.getBody(), ContingentRegistrationResponse.class);
    }

}
