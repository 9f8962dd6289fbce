package talnolor;

import de.talnolor.utils.GeoUtils;

import java.util.Comparator;

/**
 * Without an origin, compares Locations ascending by their distance; compareValues orders a null
 * distance before any value. With an origin, compares Locations by their distance to it.
 */
public final class DistanceComparator<T> implements Comparator {
    public final GeoPoint origin;

    public DistanceComparator() {
        this.origin = null;
    }

    public DistanceComparator(GeoPoint geoPoint) {
        this.origin = geoPoint;
    }

    @Override
    public final int compare(Object location, Object otherLocation) {
        if (this.origin == null) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((Location) location).getDistance(), ((Location) otherLocation).getDistance());
        }
        // Both arguments must be Location. Distances are recomputed on every comparison, and a
        // missing geoPoint gives a null distance that compareValues handles.
        GeoPoint geoPoint = ((Location) location).getGeoPoint();
        GeoPoint origin = this.origin;
        Integer distance = geoPoint != null ? Integer.valueOf(GeoUtils.distance(geoPoint, origin)) : null;
        GeoPoint otherGeoPoint = ((Location) otherLocation).getGeoPoint();
        return kotlin.comparisons.ComparisonsKt.compareValues(distance, otherGeoPoint != null ? Integer.valueOf(GeoUtils.distance(otherGeoPoint, origin)) : null);
    }
}
