package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The days a journey or connection runs ("sDays"): the server's texts for its regular and
 * irregular days, and a bit per day of the timetable period as hex digits.
 */
@Serializable
class TripLeg(
    @SerialName("sDaysR") val regularText: String? = null,
    @SerialName("sDaysI") val irregularText: String? = null,
    @SerialName("sDaysB") val daysBitmask: String? = null,
)
