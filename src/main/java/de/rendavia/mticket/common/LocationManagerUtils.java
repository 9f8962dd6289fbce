/*
 * Checks whether any provider in a given list is enabled on a LocationManager.
 */
package de.rendavia.mticket.common;

import android.location.LocationManager;

import java.util.List;

public class LocationManagerUtils {

    private LocationManagerUtils() {
    }

    /**
     * True when one of the providers is switched on.
     */
    public static boolean hasEnabledProvider(LocationManager locationManager, List<String> providers) {
        // Returns at the first enabled provider, so an empty list always gives false.
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }
}
