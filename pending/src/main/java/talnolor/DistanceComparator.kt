package talnolor

import java.util.Comparator

class DistanceComparator : Comparator<Location> {
    /**
     * Ascending by distance; compareValues orders a null distance before any value.
     */
    override fun compare(first: Location, second: Location): Int {
        return compareValues(first.distance, second.distance)
    }
}
