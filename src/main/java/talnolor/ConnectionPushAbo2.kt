package talnolor

/** A subscription that watches the connections of a trip request. */
interface ConnectionPushAbo2 {
    var reqParams: TripRequest
    val baimCtxRecon: String?
    val startLocationName: String?
    val destinationLocationName: String?
}
