/*
 * Posts a JSON-serialized ProductRelationRequestBody to the active backend's external product URL
 * and parses the reply into a BaseRelationProduct. Whether authentication is needed is not fixed
 * here. It is decided from the current session each time the request is asked.
 */
package de.rendavia.mticket.request.product;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.product.BaseRelationProduct;
import de.rendavia.mticket.model.product.ProductRelationRequestBody;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosRequest;
import de.rendavia.mticket.session.MobileShopSession;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class ProductRelationRequest extends TickeosRequest<BaseRelationProduct> {

    private static final String TAG = "ProductRelationRequest";

    public ProductRelationRequest(Context context, ProductRelationRequestBody requestBody) {
        // The body is serialized here, so later changes to requestBody are not sent.
        super(context, BackendManager.getActiveBackend().getProductExternalUrl(), GsonUtils.getGson().toJson(requestBody));
    }

    @Override
    public boolean isAuthenticationRequired() {
        // The session comes from the main component that is found through this request's context.
        MobileShopSession mobileShopSession = MainComponentLocator.getMainComponent(getContext()).getSession();
        // Both conditions must hold: a registered auth type with no active login gives false, and
        // so does a login under an unregistered type.
        return mobileShopSession.isCurrentAuthTypeRegistered() && mobileShopSession.isAuthenticated();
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
    public BaseRelationProduct createResponseObject(BaseHttpResponse resp) {
        if (resp == null) {
            return null;
        } else {
            return GsonUtils.getGson().fromJson(resp.getBody(), BaseRelationProduct.class);
        }
    }
}
