/*
 * Declares an app-based payment that reports availability and whether its app is installed, and
 * builds intents to install that app or start it with payment data.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.model.payment.app.AppMobilePay;

public interface MobilePayFeatureProvider {
    FeatureCheckerResult isAvailable(Context context);

    Intent getInstallIntent(Context context);

    Intent getStartIntent(final Context context, final AppMobilePay mobilePayData);

    boolean isMobilePayAppInstalled(Context context);
}
