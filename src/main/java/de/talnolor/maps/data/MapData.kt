package de.talnolor.maps.data

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.Journey
import de.talnolor.data.history.SmartLocation
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.maps.MapShape
import talnolor.Location
import talnolor.LocationType

/**
 * What the map draws for one thing: its locations as markers and its lines and areas.
 */
open class MapData(val locations: List<LocationParams> = emptyList(), val mapShapes: List<MapShape> = emptyList()) {

    companion object {
        fun createFromSmartLocation(context: Context, smartLocation: SmartLocation, type: LocationParamsType) =
            MapData(listOf(LocationParams(smartLocation.location, type)))

        fun createFromLocation(context: Context, location: Location, locationType: LocationType?, withChildren: Boolean) =
            MapData(
                listOf(LocationParams(if (locationType == null) location else location.copy(type = locationType))) +
                    (if (withChildren) location.childLocations.map { LocationParams(it) } else emptyList())
            )

        /** The stops where a connection's sections start and end, and each section's stops as a line. */
        fun createFromConnection(context: Context, connection: Connection, withStops: Boolean, withLines: Boolean) =
            MapData(
                if (withStops) connection.sections.flatMap { listOf(it.getDeparture(), it.getArrival()) }
                    .distinct().map { LocationParams(it.location) } else emptyList(),
                if (withLines) connection.sections.map { section -> MapLine(section.stops.mapNotNull { it.location.geoPoint }) } else emptyList(),
            )

        /** A journey's stops as a line, in detail also as markers. */
        fun createFromJourney(context: Context, journey: Journey, detailed: Boolean): MapData {
            val stops = journey.stops.orEmpty()
            return MapData(
                if (detailed) stops.map { LocationParams(it.location) } else emptyList(),
                listOf(MapLine(stops.mapNotNull { it.location.geoPoint })),
            )
        }
    }
}
