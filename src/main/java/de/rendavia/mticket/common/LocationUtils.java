/*
 * Orders locations by straight-line distance from a reference point, closest first, and returns a
 * new list without touching the input. Each distance is computed once into an array, and the sort
 * then orders indices by those cached values.
 */
package de.rendavia.mticket.common;

import android.location.Location;

import de.rendavia.mticket.model.location.BaseLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationUtils {

    public static List<BaseLocation> getSortedPointsByDistanceTo(final List<BaseLocation> list, final Location location) {
        return getSortedPointsByDistanceTo(list, location.getLatitude(), location.getLongitude());
    }

    public static List<BaseLocation> getSortedPointsByDistanceTo(final List<BaseLocation> list,
                                                                 final double latitude, final double longitude) {
        final int size = list.size();
        if (size <= 1) {
            // Zero or one element needs no sorting, but a copy is still returned so callers always
            // get their own list.
            return new ArrayList<>(list);
        }

        // pre-calculate distances
        float[] dist = new float[size];
        float[] tmp = new float[1];
        for (int i = 0; i < size; i++) {
            BaseLocation loc = list.get(i);
            // distanceBetween writes the distance in metres into tmp[0], so one scratch array
            // serves every point.
            Location.distanceBetween(latitude, longitude, loc.getLatitude(), loc.getLongitude(), tmp);
            dist[i] = tmp[0];
        }

        // create sorted indices
        Integer[] indices = new Integer[size];
        for (int i = 0; i < size; i++) {
            indices[i] = i;
        }

        // Arrays.sort on objects is stable, so points at equal distance keep their input order.
        Arrays.sort(indices, (o1, o2) -> {
            float f1 = dist[o1];
            float f2 = dist[o2];
            if (f1 < f2) {
                return -1;
            } else {
                return (f1 == f2 ? 0 : 1);
            }
        });

        // create and return sorted list
        ArrayList<BaseLocation> sorted = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            sorted.add(list.get(indices[i]));
        }
        return sorted;
    }
}
