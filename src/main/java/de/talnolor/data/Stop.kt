package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Connection2
import talnolor.Location
import talnolor.Message
import talnolor.StopTime

/**
 * A call of a journey at a location: planned and real-time arrival and departure, platforms,
 * whether they changed or were cancelled, and the contexts a partial search starts from there.
 */
@Serializable
data class Stop @JvmOverloads constructor(
    val location: Location,
    val arrivalTime: StopTime? = null,
    val departureTime: StopTime? = null,
    val arrivalTimeRt: StopTime? = null,
    val departureTimeRt: StopTime? = null,
    val arrivalPlatform: Platform? = null,
    val departurePlatform: Platform? = null,
    val arrivalPlatformChanged: Boolean = false,
    val departurePlatformChanged: Boolean = false,
    val arrivalCanceled: Boolean = false,
    val departureCanceled: Boolean = false,
    /** Where a partial search may start from: leaving here, arriving here. */
    val departureContext: String? = null,
    val arrivalContext: String? = null,
) : Connection2 {
    /** The departure as it happens: the real-time one where known. */
    val actualDeparture: StopTime?
        get() = departureTimeRt ?: departureTime

    val actualArrival: StopTime?
        get() = arrivalTimeRt ?: arrivalTime

    /** Stops carry no messages of their own in this model. */
    override fun messageList(): List<Message> = emptyList()
}
