package talnolor

/**
 * An exception that may contain additional details as to why it has been thrown.
 */
class ReasonedException(
    val reason: FailureReason,
    val params: TripRequest,
    val location: Location?
) : Throwable()
