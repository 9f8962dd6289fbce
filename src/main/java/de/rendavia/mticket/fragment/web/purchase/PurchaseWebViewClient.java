/*
 * Watches every page start in the purchase web view and compares the URL with three backend URLs:
 * login success, purchase success and purchase cancel. Both sides are first converted with the
 * same punycode helper. A login-success URL logs the session in from the URL's query and then
 * calls onLoginSuccess. A purchase-success URL is reported at most once per client instance. A
 * cancel URL calls onPurchaseCanceled. destroy clears the listener and context, which the owning
 * fragment calls on teardown.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.fragment.web.DismissWebViewFragmentListener;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.session.MobileShopSession;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;

public class PurchaseWebViewClient extends EosWebViewClient {

    public static String TAG = "PurchaseWebViewClient";
    /**
     * This is set the first time a purchase-success URL is handled and is never reset, so repeated
     * loads of that URL are ignored.
     */
    private boolean doneUrlAlreadyCalled = false;

    private Context mContext;

    private OnPurchaseWebviewEventListener mListener;

    public PurchaseWebViewClient(Context context, OnPurchaseWebviewEventListener listener,
                                 final DismissWebViewFragmentListener dismissListener) {
        super(context, dismissListener);
        mContext = context;
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
        mContext = null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        URI eventUrl = UriHelper.getPunyCodeUri(url);
        URI mobileShopLoginSuccessUrl = UriHelper.getPunyCodeUri(BackendManager.getActiveBackend().getWebViewLoginSuccessUrl());
        URI mobileShopPurchaseSuccessUrl = UriHelper.getPunyCodeUri(BackendManager.getActiveBackend().getWebViewPurchaseSuccessUrl());
        URI mobileShopPurchaseCancelUrl = UriHelper.getPunyCodeUri(BackendManager.getActiveBackend().getWebViewPurchaseCancelUrl());

        // Login is checked first and is not guarded by the done flag, so every matching page start
        // logs in again.
        if (UriHelper.isSameLocation(eventUrl, mobileShopLoginSuccessUrl)) {
            LoginDoneUrlParser loginDoneUrlParser;
            try {
                loginDoneUrlParser = new LoginDoneUrlParser(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // For a malformed URL the method returns without notifying the listener.
                return;
            }

            List<Authorization> authHeaders = loginDoneUrlParser.getAuthorizations();
            if (authHeaders == null) {
                // If we did not get a valid authorization string from the doneUrl.
                // This should never happen if the doneUrl is a valid one.
                LogCat.e(TAG, "onPageStarted:auth_url authorization: null");
                // No login happens and the listener is not called.
                return;
            }

            String username;
            try {
                username = loginDoneUrlParser.getUsername();
            } catch (LoginDoneUrlParser.UsernameNotFoundInUrlException e) {
                e.printStackTrace();
                return;
            }
            boolean rememberLogin = loginDoneUrlParser.getRememberLogin();
            // This needs mContext, so it relies on destroy not having been called yet.
            MobileShopSession session = MainComponentLocator.getMainComponent(mContext).getSession();

            // this needs to always succeed since we already checked all values
            session.login(username, authHeaders, rememberLogin);

            // we can safely activate this feature, since the user logs in now
            if (BackendManager.getActiveBackend().hasFeatureSkipPurchaseConfirmation()) {
                // Purchase confirmation is switched on only when the backend has that feature.
                session.setPurchaseConfirmation(true);
            }
            mListener.onLoginSuccess();

        } else if (!doneUrlAlreadyCalled && UriHelper.isSameLocation(eventUrl, mobileShopPurchaseSuccessUrl)) {
            try {
                final PurchaseDoneUrlParser purchaseDoneUrlParser = new PurchaseDoneUrlParser(url);
                // The flag is set only once the URL parses. If the constructor throws, the catch
                // reports "" and a later match can report again.
                doneUrlAlreadyCalled = true;
                String purchaseId = purchaseDoneUrlParser.getPurchaseId();
                // The value is discarded, but the call throws when customer_code is missing. In
                // that case the catch reports "" even though a purchase id was read.
                purchaseDoneUrlParser.getCustomerCode();
                mListener.onPurchaseSuccess(purchaseId);
            } catch (Exception e) {
                LogCat.v(TAG, e.getMessage());
                // report the purchase as successful without a purchase id
                mListener.onPurchaseSuccess("");
            }

        } else if (UriHelper.isSameLocation(eventUrl, mobileShopPurchaseCancelUrl)) {
            // Cancel is not guarded by the done flag, so it is still reported after a purchase
            // success.
            mListener.onPurchaseCanceled();
        }
    }

    /**
     * Callbacks run on the web view's page-start thread, in the order the matching pages start.
     */
    public interface OnPurchaseWebviewEventListener {
        void onLoginSuccess();

        void onPurchaseSuccess(String purchaseId);

        void onPurchaseCanceled();
    }
}
