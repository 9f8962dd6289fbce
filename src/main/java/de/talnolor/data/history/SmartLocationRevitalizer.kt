/*
 * Collects the places of location history entries under their cache keys, then puts revitalised
 * places back into those entries.
 */
package de.talnolor.data.history

import de.talnolor.utils.LocationRevitalizer
import talnolor.Location

/** Revitalises the place of a location history entry; without overwrite its title and marks stay. */
class SmartLocationRevitalizer : LocationRevitalizer<SmartLocation> {
    override fun extractLocations(data: SmartLocation?, map: MutableMap<String, Location?>) {
        data?.location?.let { location -> location.cacheKey()?.let { map[it] = location } }
    }

    override fun applyRevitalizedLocations(data: SmartLocation?, map: Map<String, Location?>, overwrite: Boolean): SmartLocation? {
        data ?: return null
        val key = data.location.cacheKey()
        if (key == null || !map.containsKey(key)) return data
        // A key mapped to null means the place is gone, so the entry is dropped.
        val revitalized = map[key] ?: return null
        // An unchanged place returns the same instance, which HistoryRepository detects by
        // identity.
        return if (overwrite) SmartLocation(revitalized) else if (revitalized == data.location) data else data.copy(location = revitalized)
    }
}
