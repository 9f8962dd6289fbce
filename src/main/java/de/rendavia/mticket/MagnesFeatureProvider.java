/*
 * Declares a feature that reports availability, initialises with an optional library alias and
 * returns its library version.
 */
package de.rendavia.mticket;

import android.content.Context;

public interface MagnesFeatureProvider {
    FeatureCheckerResult isAvailable(Context context);

    String init(Context context);

    String init(Context context, String lib_alias);

    String getLibVersion(Context context);
}
