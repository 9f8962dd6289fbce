package talnolor

/**
 * A named set of trip search options the user keeps, synced with the cloud.
 */
class Profile(
    val id: String,
    val name: String,
    var requestParams: TripRequest,
    val createTime: Long
) {
    /** A new, unnamed profile of the given options. */
    constructor(requestParams: RequestParams) :
        this(java.util.UUID.randomUUID().toString(), "", TripRequest(requestParams as TripRequest), System.currentTimeMillis())
}
