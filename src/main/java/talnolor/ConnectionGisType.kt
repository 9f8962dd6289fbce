package talnolor

/**
 * The means of a connection taken as a whole: public transport with walks, or individual
 * transport alone or at its ends.
 */
enum class ConnectionGisType {
    UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR,
}
