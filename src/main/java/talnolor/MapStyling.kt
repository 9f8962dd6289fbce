package talnolor

import talnolor.LocationType

/**
 * How a thing is drawn on the map: in detail (all stops of a journey) or plain, and as which kind
 * of location.
 */
data class MapStyling(val detailed: Boolean = false, val locationType: LocationType? = null)

/** A thing on the map, by what it shows and how; the key of the map's drawn data. */
data class MapDataObject(val origin: Any?, val styling: MapStyling)
