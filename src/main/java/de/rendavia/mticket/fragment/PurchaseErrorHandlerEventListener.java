/*
 * Callbacks through which the purchase error handling reports that it starts, that a retry is
 * coming, the retry itself with the cart provider and buy request body, a cancel, or a status it
 * did not handle.
 */
package de.rendavia.mticket.fragment;

import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * The screen whose purchase failed: told what the error handling decides.
 */
public interface PurchaseErrorHandlerEventListener {

    void onStartingErrorHandling();

    void onPrePurchaseRetry();

    void onExecutePurchaseRetry(CartContextProvider cartContextProvider, BuyRequestBody buyRequestBody);

    void onPurchaseCanceled();

    void onUnhandledError(HttpResponseStatus status);
}
