package talnolor

/**
 * A named set of trip search options the user keeps, synced with the cloud.
 */
class Profile(
    val id: String,
    val name: String,
    val requestParams: TripRequest,
    val createTime: Long
)
