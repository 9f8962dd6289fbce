package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A connection of a trip search answer: date, duration ("HHMMSS"), changes, first departure, last
 * arrival, its sections and the context that rebuilds it.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConnection")
class HciConnection(
    @SerialName("cid") val id: String? = null,
    val date: String,
    @SerialName("dur") val durationText: String? = null,
    @SerialName("chg") val transferCount: Int = 0,
    @SerialName("dep") val departure: HciStop,
    @SerialName("arr") val arrival: HciStop,
    @SerialName("secL") val sections: List<HciConSection> = emptyList(),
    @SerialName("ctxRecon") val reconstructionContext: String? = null,
)
