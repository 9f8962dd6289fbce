/*
 * Serves the Magnes feature through one lazily created shared instance whose answers are fixed:
 * the feature is reported unavailable, init either echoes its argument or returns a constant, and
 * the version is empty.
 */
package de.rendavia.mticket.magnes;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.FeatureCheckerResult;
import de.rendavia.mticket.MagnesFeatureProvider;

public class MagnesAccessor implements MagnesFeatureProvider {
    private static final String PAIRING_ID_FALLBACK = "d41d8cd98f00b204e9800998ecf8427e";

    /**
     * Created on the first getInstance call; clearMagnesAccessor drops it so the next call builds
     * a new one.
     */
    private static MagnesAccessor sInstance;

    @NonNull
    public static MagnesAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new MagnesAccessor();
        }

        return sInstance;
    }

    public static void clearMagnesAccessor() {
        sInstance = null;
    }

    private MagnesAccessor() {}

    @Override
    @NonNull
    public FeatureCheckerResult isAvailable(@NonNull Context context) {
        return new FeatureCheckerResult(FeatureChecker.AVAIL_FEATURE_NOT_AVAILABLE);
    }

    @NonNull
    @Override
    public String init(@NonNull Context context, @NonNull String serverProfileName) {
        // The profile name comes back unchanged.
        return serverProfileName;
    }

    @NonNull
    @Override
    public String init(@NonNull Context context) {
        // With no server profile, callers always get the PAIRING_ID_FALLBACK constant.
        return PAIRING_ID_FALLBACK;
    }

    @NonNull
    @Override
    public String getLibVersion(@NonNull Context context) {
        return "";
    }
}
