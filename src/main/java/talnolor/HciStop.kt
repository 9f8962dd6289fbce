package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A journey's stop in an answer: the location by index, planned and real-time arrival and
 * departure times ("HHMMSS", a leading day count for later days), platforms, whether they changed,
 * cancellations, whether one may get off and on there and the direction texts there.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyStop")
class HciStop(
    @SerialName("locX") val locationIndex: Int,
    @SerialName("idx") val index: Int? = null,
    @SerialName("aTimeS") val arrivalTime: String? = null,
    @SerialName("dTimeS") val departureTime: String? = null,
    @SerialName("aTimeR") val arrivalTimeRt: String? = null,
    @SerialName("dTimeR") val departureTimeRt: String? = null,
    @SerialName("aPlatfS") val arrivalPlatform: String? = null,
    @SerialName("dPlatfS") val departurePlatform: String? = null,
    @SerialName("aPlatfCh") val arrivalPlatformChanged: Boolean = false,
    @SerialName("dPlatfCh") val departurePlatformChanged: Boolean = false,
    @SerialName("aCncl") val isArrivalCancelled: Boolean = false,
    @SerialName("dCncl") val isDepartureCancelled: Boolean = false,
    @SerialName("dDirTxt") val forwardName: String? = null,
    @SerialName("aDirTxt") val backwardName: String? = null,
    @SerialName("aOutS") val arrivalAvailable: Boolean = true,
    @SerialName("dInS") val departureAvailable: Boolean = true,
    @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
    @SerialName("psCtxDepL") val departureContext: String? = null,
    @SerialName("psCtxArrE") val arrivalContext: String? = null,
)
