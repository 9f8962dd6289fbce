package de.talnolor.maps.events

import de.talnolor.data.JourneyDetail
import talnolor.GeoPoint
import talnolor.Location

/** A tap on the map at a point. */
open class GeoEvent(val point: GeoPoint)

/** A tap on a location's marker. */
class LocationGeoEvent(val location: Location) : GeoEvent(location.geoPoint ?: GeoPoint(0, 0))

/** A tap on a running journey's marker. */
class JourneyGeoEvent(val journey: JourneyDetail) : GeoEvent(journey.position ?: GeoPoint(0, 0))
