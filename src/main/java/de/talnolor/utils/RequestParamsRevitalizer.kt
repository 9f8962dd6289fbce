package de.talnolor.utils

import talnolor.Location
import talnolor.RequestParams
import talnolor.StboardProfile
import talnolor.TripRequest

/**
 * Brings the locations kept in stored data up to date with the timetable server's answers: a map
 * from each location's cache key to its revitalised location (null: the location is gone).
 */
interface LocationRevitalizer<T> {
    /** Puts the locations of [data] into [map] under their cache keys. */
    fun extractLocations(data: T?, map: MutableMap<String, Location?>)

    /**
     * [data] with its locations revitalised from [map]; the same instance when none changes, null
     * when one of them is gone. [overwrite]: replace what the user made of the data too.
     */
    fun applyRevitalizedLocations(data: T?, map: Map<String, Location?>, overwrite: Boolean): T?
}

/** Revitalises the locations of a request (as its buildParamMap names them) in a copy of it. */
abstract class RequestParamsRevitalizer<T : RequestParams> : LocationRevitalizer<T> {
    override fun extractLocations(data: T?, map: MutableMap<String, Location?>) {
        data?.buildParamMap(0)?.values?.forEach { location -> location.cacheKey()?.let { map[it] = location } }
    }

    override fun applyRevitalizedLocations(data: T?, map: Map<String, Location?>, overwrite: Boolean): T? {
        data ?: return null
        val locations = data.buildParamMap(0)
        var changed = false
        for ((name, location) in locations) {
            val key = location.cacheKey()
            if (key == null || !map.containsKey(key)) continue
            val revitalized = map[key] ?: return null
            if (revitalized != location) {
                locations[name] = revitalized
                changed = true
            }
        }
        if (!changed) return data
        @Suppress("UNCHECKED_CAST")
        val copy = when (data) {
            is TripRequest -> TripRequest(data)
            is StboardProfile -> StboardProfile(data)
            else -> return data
        } as T
        copy.applyLocations(locations)
        return copy
    }
}

object StationTableRequestParamsRevitalizer : RequestParamsRevitalizer<StboardProfile>()
