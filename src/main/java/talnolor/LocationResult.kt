package talnolor

/**
 * The locations of a search by position.
 */
class LocationResult(result: GeoPosResult) {
    val locations: List<Location> = result.locations.map { LocationMapper.toLocation(it, result.common) }
}
