package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A journey's stop in an answer: the location by index, planned arrival and departure times
 * ("HHMMSS", a leading day count for later days), platforms, cancellation.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyStop")
class HciStop(
    @SerialName("locX") val locationIndex: Int,
    @SerialName("idx") val index: Int? = null,
    @SerialName("aTimeS") val arrivalTime: String? = null,
    @SerialName("dTimeS") val departureTime: String? = null,
    @SerialName("aPlatfS") val arrivalPlatform: String? = null,
    @SerialName("dPlatfS") val departurePlatform: String? = null,
    @SerialName("aCncl") val arrivalCancelled: Boolean = false,
    @SerialName("dCncl") val departureCancelled: Boolean = false,
)
