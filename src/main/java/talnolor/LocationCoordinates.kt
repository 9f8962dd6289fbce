package talnolor

/** The coordinates of locations. */
object LocationCoordinates {
    /** Where [location] is; for locations that have coordinates (stations, addresses). */
    @JvmStatic
    fun toGeoPoint(location: Location): GeoPoint = location.geoPoint!!
}
