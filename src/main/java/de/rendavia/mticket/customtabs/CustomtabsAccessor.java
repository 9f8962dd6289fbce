/*
 * Provides a lazily created singleton CustomTabsProvider that opens nothing. isAvailable always
 * reports FeatureChecker.AVAIL_OLD_APP, and startBrowser only logs an error.
 * clearCustomtabsInstance drops the cached instance so the next getInstance builds a new one.
 */
package de.rendavia.mticket.customtabs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import de.rendavia.mticket.CustomTabsProvider;
import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.FeatureCheckerResult;
import de.rendavia.mticket.common.LogCat;

public class CustomtabsAccessor implements CustomTabsProvider {
    private static final String TAG = "CustomtabsAccessor";
    private static CustomtabsAccessor sInstance;

    private CustomtabsAccessor() {
    }

    public static void clearCustomtabsInstance() {
        sInstance = null;
    }

    /**
     * The instance is created on first use without locking.
     */
    public static CustomtabsAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new CustomtabsAccessor();
        }
        return sInstance;
    }

    @Override // de.rendavia.mticket.CustomTabsProvider
    public FeatureCheckerResult isAvailable(Context context) {
        return new FeatureCheckerResult(FeatureChecker.AVAIL_OLD_APP);
    }

    @Override // de.rendavia.mticket.CustomTabsProvider
    public void startBrowser(Activity activity, Uri uri) {
        LogCat.e("CustomtabsAccessor", "startBrowser: not available on this build");
    }
}
