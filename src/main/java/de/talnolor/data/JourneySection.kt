package de.talnolor.data

import talnolor.ConnectionType
import talnolor.Icon2
import talnolor.Message
import talnolor.ChangeRating

/**
 * A ride on a journey, from the stop it is boarded at to the one it is left at. [time] is the
 * section's time text in seconds; [delay] in minutes, -1 when unknown.
 */
@kotlinx.serialization.Serializable
data class JourneySection(
    val journey: Journey,
    override val type: ConnectionType,
    override val stops: StopSequence,
    val time: Int?,
    val delay: Int,
    val reachability: ChangeRating,
    override val duration: Int?,
    override val messages: List<Message>,
    override val icon: Icon2?,
    val isRealtime: Boolean,
    override val label: String?,
    override val note: String?,
    override val directions: Directions,
    override val isMarked: Boolean,
) : Section() {
    override val name: String get() = journey.name

    override fun isPublicTransport(): Boolean = true
}
