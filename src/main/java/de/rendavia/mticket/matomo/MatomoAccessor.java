/*
 * Serves the analytics feature through one lazily created shared instance that reports the library
 * as unavailable, returns an empty version and creates no tracker for any backend.
 */
package de.rendavia.mticket.matomo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.MatomoFeatureProvider;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.tracking.ShopTracker;

public class MatomoAccessor implements MatomoFeatureProvider {

    /**
     * Reset by clearMatomoAccessor, so the next getInstance creates a fresh instance.
     */
    private static MatomoAccessor sInstance;

    @NonNull
    public static MatomoAccessor getInstance() {
        if (sInstance == null) {
            sInstance = new MatomoAccessor();
        }

        return sInstance;
    }

    public static void clearMatomoAccessor() {
        sInstance = null;
    }

    private MatomoAccessor() {
    }

    @Override
    public boolean libraryCheck(@NonNull Context context) {
        return false;
    }

    @NonNull
    @Override
    public String getLibVersion() {
        return "";
    }

    @Nullable
    @Override
    public ShopTracker createForBackend(@NonNull Context context, @NonNull Backend backend) {
        // Callers must cope with a null tracker for every backend.
        return null;
    }

}
