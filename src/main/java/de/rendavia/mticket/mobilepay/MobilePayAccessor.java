/*
 * Provides a lazily created, process-wide single instance that answers every mobile pay query
 * negatively. The app is never reported as installed and the feature is reported as not available.
 * Both intent getters return an empty Intent with no action or target. clear() drops the instance,
 * so the next getInstance() call builds a fresh one.
 */
package de.rendavia.mticket.mobilepay;

import android.content.Context;
import android.content.Intent;

import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.FeatureCheckerResult;
import de.rendavia.mticket.MobilePayFeatureProvider;
import de.rendavia.mticket.model.payment.app.AppMobilePay;

/**
 * Stub implementation of {@link MobilePayFeatureProvider} without mobile pay support.
 */
public class MobilePayAccessor implements MobilePayFeatureProvider {
    private static MobilePayAccessor sInstance = null;

    private MobilePayAccessor() {
    }

    public static MobilePayAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new MobilePayAccessor();
        }
        return sInstance;
    }

    public static void clear() {
        sInstance = null;
    }

    @Override
    public boolean isMobilePayAppInstalled(final Context context) {
        return false;
    }

    @Override
    public Intent getInstallIntent(final Context context) {
        // Returns a new empty Intent rather than null, so callers always receive a non-null value.
        return new Intent();
    }

    @Override
    public FeatureCheckerResult isAvailable(final Context context) {
        // Always returns AVAIL_FEATURE_NOT_AVAILABLE, whatever the context.
        return new FeatureCheckerResult(FeatureChecker.AVAIL_FEATURE_NOT_AVAILABLE);
    }

    @Override
    public Intent getStartIntent(final Context context, final AppMobilePay paymentMethod) {
        return new Intent();
    }
}
