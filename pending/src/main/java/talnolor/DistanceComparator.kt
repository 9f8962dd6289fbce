package talnolor

import java.util.Comparator

class DistanceComparator : Comparator<ListItem2> {
    /**
     * Ascending by distance; compareValues orders a null distance before any value.
     */
    override fun compare(first: ListItem2, second: ListItem2): Int {
        return compareValues(first.distance, second.distance)
    }
}
