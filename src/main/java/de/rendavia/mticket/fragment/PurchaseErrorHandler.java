/*
 * Decides how a failed purchase request is handled: it either offers a retry dialog or hands the
 * error to the listener. onErrorOccurred offers a retry for status codes 1, 3 and 500, and for any
 * status once a retry has been made. Choosing retry clears the session's purchase confirmation and
 * resubmits the same BuyRequestBody through the listener. The resubmit waits until the backend's
 * retry delay, counted from the original request start, has passed.
 */
package de.rendavia.mticket.fragment;

import android.content.Context;
import android.os.Handler;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

public class PurchaseErrorHandler {

    private static final String TAG = "PurchaseErrorHandler";
    private final Context mContext;
    private final PurchaseErrorHandlerEventListener mListener;
    private final CartContextProvider mCartContextProvider;
    /**
     * Set on the first retry and never cleared, so every later error on this handler shows the
     * retry dialog whatever its status.
     */
    private boolean mIsRetry = false;

    public PurchaseErrorHandler(Context context, CartContextProvider cartContextProvider,
            PurchaseErrorHandlerEventListener listener) {
        mContext = context;
        mCartContextProvider = cartContextProvider;
        mListener = listener;
    }

    /**
     * Static so the delayed callback can call it; it forwards the request with the cart context
     * and does no further timing check.
     */
    public static void invokeRetryPurchase(PurchaseErrorHandler purchaseErrorHandler,
            BuyRequestBody requestBody) {
        purchaseErrorHandler.mListener.onExecutePurchaseRetry(purchaseErrorHandler.mCartContextProvider,
                requestBody);
    }

    private void retryPurchase(final BuyRequestBody requestBody) {
        LogCat.i(TAG, "retryPurchase()");
        mIsRetry = true;

        mListener.onPrePurchaseRetry();

        long lastBuyRequestTime = requestBody.getBuyRequestStartedTime();
        MainComponentLocator.getMainComponent(mContext).getSession().setPurchaseConfirmation(false);

        // Example: the request started at 10000 ms and the delay is 5000 ms. At 12000 ms the wait
        // is 10000 + 5000 - 12000 = 3000 ms. At 16000 ms the retry runs at once.
        if (System.currentTimeMillis() > lastBuyRequestTime + BackendManager.getActiveBackend()
                .getDelayForPurchaseRetry()) {
            mListener.onExecutePurchaseRetry(mCartContextProvider, requestBody);
        } else {
            long delay = lastBuyRequestTime + BackendManager.getActiveBackend()
                    .getDelayForPurchaseRetry() - System.currentTimeMillis();
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the dialog click callback.
            new Handler().postDelayed(() -> invokeRetryPurchase(this, requestBody), delay);
        }
    }

    private void showRetryDialog(final BuyRequestBody requestBody) {
        // The dialog is not cancelable, so it closes only through retry or cancel, and exactly one
        // of the two listener paths runs.
        CustomErrorDialog.build(mContext, R.string.eos_ms_error_network_buy_timeout)
                .setTitle(R.string.eos_ms_error_network_unreachable_title)
                .setPositiveButton(R.string.eos_ms_error_network_buy_timeout_retry,
                        (dialog, which) -> this.retryPurchase(requestBody))
                .setNegativeButton(R.string.eos_ms_error_network_buy_timeout_cancel,
                        (dialog, which) -> this.mListener.onPurchaseCanceled())
                .setCancelable(false).show();
    }

    public void onErrorOccurred(HttpResponseStatus status, BuyRequestBody requestBody) {
        if (mListener != null) {
            mListener.onStartingErrorHandling();
        }

        if (mIsRetry) {
            showRetryDialog(requestBody);
        } else {
            // status codes 1, 3 and 500 offer a retry
            switch (status.getStatusCode()) {
                case 1:
                case 3:
                case 500:
                    showRetryDialog(requestBody);
                    break;
                default:
                    if (mListener != null) {
                        mListener.onUnhandledError(status);
                    }
                    break;
            }
        }
    }
}
