/*
 * A persisted history of SmartLocation entries, keyed by identityKey, that accepts only favorable
 * locations that have no main mast of their own. Existing entries are found by type and name,
 * falling back to distance for POIs and for names shared by several entries. getItem and
 * makeSmartLocation both go through matchLocation, so same-named entries are told apart only by
 * coordinates.
 */
package de.talnolor.data.history

import de.talnolor.tracking.Webbug
import de.talnolor.utils.GeoUtils

import talnolor.Location
import talnolor.LocationFilter
import talnolor.LocationType

class LocationHistoryRepository : PersistedHistoryRepository<SmartLocation>(SmartLocationHistoryStore()) {

    object LocationHistoryComparator : Comparator<HistoryItem<SmartLocation>> {
        override fun compare(o1: HistoryItem<SmartLocation>, o2: HistoryItem<SmartLocation>): Int {
            // Items with a quickAccessTimestamp sort before those without (null counts as
            // Long.MAX_VALUE), smaller timestamps first. Ties fall through to
            // HistoryItemComparator.
            val quickAccessComparison = (o1.data.quickAccessTimestamp ?: Long.MAX_VALUE)
                .compareTo(o2.data.quickAccessTimestamp ?: Long.MAX_VALUE)
                .takeIf { it != 0 }

            return quickAccessComparison ?: HistoryItemComparator<SmartLocation>().compare(o1, o2)
        }
    }

    override fun matchesFilter(item: HistoryItem<SmartLocation>): Boolean = matchesItem(matchLocation(item.data.location), item)

    override fun getKey(data: SmartLocation): String {
        return data.location.identityKey()
    }

    override fun isAccepted(data: SmartLocation): Boolean {
        val location = data.location
        // Locations that have a main mast are rejected; the rest pass only when favorable.
        return (location.mainMast ?: location).isFavorable && data.location.mainMast == null
    }

    /**
     * Reuses a matched entry's data with the main mast location swapped in, so its stored
     * properties survive. Unmatched locations get a fresh SmartLocation.
     */
    fun makeSmartLocation(location: Location): SmartLocation {
        val mainMast = location.mainMast ?: location
        return matchLocation(mainMast)?.data?.copy(location = mainMast) ?: SmartLocation(mainMast)
    }

    fun matchLocation(location: Location): HistoryItem<SmartLocation>? {
        val candidates = items.filter { it.data.location.type === location.type && it.data.location.name == location.name }

        // A single match, or none, is accepted for non-POI types without using coordinates. POIs
        // and shared names need the query's geoPoint.
        if (candidates.size <= 1 && location.type != LocationType.POI) {
            return candidates.firstOrNull()
        }

        val point = location.geoPoint ?: return null

        // Nearest candidate closer than 50 m; candidates without coordinates count as 50 m away
        return candidates.map { Pair(it, it.data.location.geoPoint?.let { historyPoint -> GeoUtils.distance(historyPoint, point) } ?: 50) }
            .minByOrNull { it.second }
            ?.takeIf { it.second < 50 }?.first
    }

    @JvmOverloads
    fun sortedAndFiltered(
        favoritesOnly: Boolean = false,
        withMainMasts: Boolean = true,
        withHidden: Boolean = true
    ): HistoryRepository<SmartLocation> =
        FilteredHistoryRepository(
            this,
            LocationFilter(favoritesOnly, withMainMasts, withHidden),
            LocationHistoryComparator
        )

    override fun getItem(location: SmartLocation?): HistoryItem<SmartLocation>? = location?.location?.let { matchLocation(it) }

    override fun markAsFavorite(data: SmartLocation, favorite: Boolean): Boolean {
        if (!super.markAsFavorite(data, favorite)) {
            return false
        }
        Webbug.trackEvent(if (favorite) "favorite-location-marked" else "favorite-location-unmarked")
        return true
    }
}
