/*
 * Declares a tracking feature that checks its library, builds a shop tracker for one backend and
 * reports its library version.
 */
package de.rendavia.mticket;

import android.content.Context;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.tracking.ShopTracker;

public interface MatomoFeatureProvider {

    boolean libraryCheck(final Context context);

    ShopTracker createForBackend(final Context context, final Backend backend);

    String getLibVersion();
}
