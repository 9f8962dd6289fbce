/*
 * Supplies a GooglePayFeatureProvider that reports the feature as absent. Availability returns
 * not-available, readiness is false, init and startPayment do nothing, and payment data is
 * JsonNull. Callers reach it through a lazily created shared instance, which clearGpayAccessor
 * discards.
 */
package de.rendavia.mticket.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.FeatureCheckerResult;
import de.rendavia.mticket.GooglePayFeatureProvider;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.math.BigDecimal;

public final class GooglePayAccessor implements GooglePayFeatureProvider {

    private static final String TAG = "GooglePayAccessor";

    private static GooglePayAccessor sInstance;

    private GooglePayAccessor() {
    }

    public static void clearGpayAccessor() {
        sInstance = null;
    }

    public static GooglePayAccessor getInstance() {
        // Created on the first request; after clearGpayAccessor, the next call builds a new
        // instance.
        if (sInstance == null) {
            sInstance = new GooglePayAccessor();
        }
        return sInstance;
    }

    @Override
    public JsonElement getGooglePayPaymentData() {
        // Returns JsonNull.INSTANCE rather than null, so callers always receive a non-null
        // JsonElement.
        return JsonNull.INSTANCE;
    }

    @Override
    public boolean handleAppResult(final int resultCode, final Intent data) {
        // Only the result code matters: RESULT_OK gives true, any other code such as
        // RESULT_CANCELED gives false, and the intent is ignored.
        return resultCode == Activity.RESULT_OK;
    }

    @Override
    public void init(final Context context) {

    }

    @Override
    public FeatureCheckerResult isAvailable(final Context context) {
        return new FeatureCheckerResult(FeatureChecker.AVAIL_FEATURE_NOT_AVAILABLE);
    }

    @Override
    public boolean isReadyToPay() {
        return false;
    }

    @Override
    public void startPayment(final Activity activity, final InitParametersGooglePay params,
            final int appId, final BigDecimal shoppingPrice) {
        // do nothing
    }

}
