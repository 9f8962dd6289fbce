package de.talnolor.data

import talnolor.Date
import talnolor.GeoPoint
import talnolor.StopTime

/**
 * A journey found by a match or running in an area: the stops it was found with (the one it comes
 * from and the one it goes to next, and those where the search asked), its index and label in the
 * answer, running days, day, status, whether it has messages, its attributes, remarks and notes.
 */
class JourneyDetail(
    val journey: Journey,
    val prevStop: Stop?,
    val nextStop: Stop?,
    val thirdStop: Stop?,
    val fourthStop: Stop?,
    val index: Int,
    val label: String?,
    val operationDays: OperationDays?,
    val departureDate: Date?,
    val status: String?,
    val hasMessages: Boolean,
    val attributes: List<String>,
    val remarks: List<String>,
    val notes: List<String>,
) {
    /** Where the journey is now (live or as planned), when known. */
    val position: GeoPoint? get() = journey.position

    val isLive: Boolean get() = journey.position != null

    /** Whether nothing is known of it in real time. */
    val hasNoRealtime: Boolean get() = !journey.isRealtime

    /** Whether its real-time state warns (late or cancelled). */
    val hasRealtimeWarning: Boolean get() = journey.problemState == ProblemState.TOO_LATE || journey.problemState == ProblemState.CANCEL

    /** The call it left last: whether its departure is cancelled, its real-time and planned departure. */
    class CurrentStop(val realtimeState: Boolean, val rtTime: StopTime?, val planTime: StopTime?)

    val currentStop: CurrentStop? get() = prevStop?.let { CurrentStop(it.departureCanceled, it.departureTimeRt, it.departureTime) }
}
