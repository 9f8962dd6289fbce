package talnolor

/**
 * The area a location search by position covers: a rectangle ([CoordinatePair]) or the
 * surroundings of a location ([LocationRef]).
 */
sealed class LocationSpec

/** The rectangle between two corners. */
class CoordinatePair(val topLeft: GeoPoint, val bottomRight: GeoPoint) : LocationSpec()

/** Around a location, within [radius] metres (0: the server's own radius, -1 only the point), on its map layer. */
class LocationRef(val location: Location, val radius: Int = 0, val layer: Int? = null) : LocationSpec()
