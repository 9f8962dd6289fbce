/*
 * Turns one HCI stop into a Stop, copying data only for the sides chosen with setArrival and
 * setDeparture. Both flags start false, so a builder used without either gives a stop with its
 * location and no time, platform or context. showTimes and showPlatforms can further drop times
 * and platforms from a chosen side. The setters return the builder for chaining before build.
 */
package talnolor

import de.talnolor.data.Platform
import de.talnolor.data.Stop

/**
 * Builds a [Stop] from a journey's stop in an answer, with its arrival side, its departure side or
 * both, as set.
 */
class StopBuilder(private val stop: HciStop, private val common: CommonData) {
    private var arrival = false
    private var departure = false
    var showTimes = true
    var showPlatforms = true

    fun setArrival() = apply { arrival = true }

    fun setDeparture() = apply { departure = true }

    fun build(): Stop {
        // The location is found by index in the common location list; an index outside it throws
        // HciDataException.
        val location = common.locations.getOrNull(stop.locationIndex)?.let { LocationMapper.toLocation(it, common) }
            ?: throw HciDataException("Undefined location ${stop.locationIndex}")
        // Null for a side not chosen or when times are hidden; otherwise the text is parsed as a
        // time of day.
        fun time(text: String?, side: Boolean) = if (side && showTimes) text?.let { HciUtils.parseTimeOfDay(it) } else null
        fun platform(name: String?, side: Boolean) = if (side && showPlatforms) name?.let { Platform(it) } else null
        return Stop(
            location = location,
            arrivalTime = time(stop.arrivalTime, arrival),
            departureTime = time(stop.departureTime, departure),
            arrivalTimeRt = time(stop.arrivalTimeRt, arrival),
            departureTimeRt = time(stop.departureTimeRt, departure),
            arrivalPlatform = platform(stop.arrivalPlatform, arrival),
            departurePlatform = platform(stop.departurePlatform, departure),
            arrivalPlatformChanged = arrival && stop.arrivalPlatformChanged,
            departurePlatformChanged = departure && stop.departurePlatformChanged,
            arrivalCanceled = arrival && stop.isArrivalCancelled,
            departureCanceled = departure && stop.isDepartureCancelled,
            departureContext = if (departure) stop.departureContext else null,
            arrivalContext = if (arrival) stop.arrivalContext else null,
        )
    }
}
