/*
 * Declares a payment integration that is initialised with a context and reports availability and
 * readiness to pay. It starts a payment from an activity with a request code and amount, handles
 * an activity result code with its intent, and returns the payment data as JSON.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;

import com.google.gson.JsonElement;

import java.math.BigDecimal;

public interface GooglePayFeatureProvider {

    void init(final Context context);

    FeatureCheckerResult isAvailable(Context context);

    boolean isReadyToPay();

    void startPayment(
            final Activity activity,
            final InitParametersGooglePay parameter,
            final int requestCode,
            final BigDecimal transactionValue);

    boolean handleAppResult(final int resultCode, final Intent data);

    JsonElement getGooglePayPaymentData();
}
