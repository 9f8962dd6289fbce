package talnolor

/**
 * The kind of a connection's section: a ride on a journey, or a walk, a transfer, a ride by
 * bike, car or taxi... The order counts: the connection's means are read from it.
 */
enum class ConnectionType {
    JOURNEY, TRANSFER, WALK, DEVIATION, BIKE, KISSRIDE, PARKRIDE, TAXI, TETA, CHECKIN, CHECKOUT, UNKNOWN,
}
