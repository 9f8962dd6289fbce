package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A journey (one trip of a line) in an answer: its id, date ("yyyyMMdd"), product by index,
 * direction and stops; on a departure board also its stop at the board's station.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIJourney")
class HciJourney(
    val jid: String,
    val date: String? = null,
    @SerialName("prodX") val productIndex: Int? = null,
    @SerialName("dirTxt") val direction: String? = null,
    @SerialName("stopL") val stops: List<HciStop> = emptyList(),
    @SerialName("stbStop") val stopInfo: HciStop? = null,
    @SerialName("isCncl") val cancelled: Boolean = false,
    @SerialName("pos") val position: TripPosition? = null,
)
