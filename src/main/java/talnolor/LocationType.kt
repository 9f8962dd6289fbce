package talnolor

/**
 * The kind of a [Location]; the codes are the ones stored location strings use.
 */
enum class LocationType(val code: Int) {
    UNKNOWN(0),
    STATION(1),
    ADDRESS(2),
    POI(3),
    COORDINATE(4),
    HAILING_POINT(8),
    MCP(9),
    CURRENT_POS(98),
    DUMMY(99),
}
